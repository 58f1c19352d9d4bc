package io.bidmachine.rendering.internal;

import io.bidmachine.util.ThrowingAction;

/**
 * A Runnable whose run hands itself to ActionRunner.runSafely, which calls onRun and sends what it
 * throws to onError.
 */
public interface SafeRunnable extends Runnable, ThrowingAction {
}
