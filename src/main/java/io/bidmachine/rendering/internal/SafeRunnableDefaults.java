package io.bidmachine.rendering.internal;

import androidx.annotation.NonNull;

public final class SafeRunnableDefaults {

    /**
     * The default error handling of a SafeRunnable: as ActionRunner's onError, errors are ignored.
     */
    public static void onError(@NonNull SafeRunnable runnable, @NonNull Throwable throwable) {
    }
}
