package io.bidmachine.util;

import androidx.annotation.NonNull;

/**
 * An action that may throw, run through ActionRunner.runSafely: onRun is its body, onError gets
 * what it throws.
 */
public interface ThrowingAction {

    void onRun() throws Throwable;

    void onError(@NonNull Throwable throwable);
}
