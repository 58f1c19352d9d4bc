/*
 * Tells whether the calling thread owns the main looper. It creates LooperWorker instances bound
 * to the main looper, passing the event bus provider and the constant 10.
 */
package app.util;

import android.os.Looper;

/**
 * Scheduler bound to the main looper.
 */
public class MainThreadScheduler implements ThreadScheduler {

    @Override
    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Worker createWorker(EventBusProvider eventBusProvider) {
        return new LooperWorker(
                eventBusProvider,
                Looper.getMainLooper(),
                10
        );
    }
}
