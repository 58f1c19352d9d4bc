/*
 * Holds process-wide settings and a lazily built shared thread pool for background tasks. Callers
 * inside the package read the flags through getters. The first getExecutor call builds the pool,
 * which in turn builds the thread factory if needed, and later calls return the same instances.
 * Only the enabled flag has a public setter.
 */
package app.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskerExecutor {

    private static boolean enabled = true;
    private static Context context;
    /**
     * Read when the class loads, so an 8-core device gets a pool fixed at 8 threads.
     */
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    private static ExecutorService executor;
    private static ThreadFactory threadFactory;
    private static int queueCapacity = 400;
    private static boolean debugLog = false;

    static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        TaskerExecutor.enabled = enabled;
    }

    static int getQueueCapacity() {
        return queueCapacity;
    }

    static Context getContext() {
        return context;
    }

    static ThreadFactory getThreadFactory() {
        if (threadFactory == null) {
            threadFactory = createThreadFactory();
        }
        return threadFactory;
    }

    private static ThreadFactory createThreadFactory() {
        return new ThreadFactory() {
            // The counter starts at 1, naming threads "Tasker Thread #1", "#2" and so on for the
            // factory's life.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Tasker Thread #" + threadNumber.getAndIncrement());
            }
        };
    }

    static boolean isDebugLog() {
        return debugLog;
    }

    static ExecutorService getExecutor() {
        if (executor == null) {
            executor = createExecutor();
        }
        return executor;
    }

    private static ExecutorService createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                getThreadFactory()
        );
        // Lets even core threads end after 60 idle seconds, so an unused pool shrinks to zero
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
