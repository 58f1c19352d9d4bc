package io.bidmachine.rendering.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Runs tasks on the main thread; cancel removes a task not run yet.
 */
public final class TaskScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(@NonNull Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(@NonNull Runnable task, long delayMilliseconds) {
        handler.postDelayed(task, delayMilliseconds);
    }

    public static void cancel(@NonNull Runnable task) {
        handler.removeCallbacks(task);
    }
}
