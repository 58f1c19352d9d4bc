package app.util;

/**
 * Tells whether the caller is on the main thread and makes the worker that delivers there.
 */
public interface ThreadScheduler {
    boolean isOnMainThread();

    Worker createWorker(EventBusProvider eventBusProvider);
}
