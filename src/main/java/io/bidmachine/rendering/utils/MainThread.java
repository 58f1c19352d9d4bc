package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

public final class MainThread {

    /**
     * Posts the task to the main thread, through TaskScheduler.
     */
    public static void post(@NonNull Runnable task) {
        TaskScheduler.post(task);
    }
}
