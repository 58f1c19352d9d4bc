package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's background threads: one named thread per executor a component creates for its own
 * serial work, and a shared pool for one-off named tasks.
 */
public class ExecutorFactory {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(threadFactory("sdk-worker"));

    public static ExecutorService createExecutor(String name) {
        return Executors.newSingleThreadExecutor(threadFactory(name));
    }

    public static ScheduledExecutorService createScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(threadFactory(name));
    }

    public static void submit(NamedRunnable task) {
        SHARED.execute(task);
    }

    private static ThreadFactory threadFactory(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
