/*
 * Runs plain commands and delayed cancellable tasks on one shared ScheduledThreadPoolExecutor,
 * keeping a map from each scheduled task to its pending future so cancel() can stop a run that has
 * not started yet. schedule() clears the task's cancelled flag, wraps the task so its map entry is
 * dropped when the run begins, and stores the returned future. cancel() sets the flag first and
 * then cancels the stored future if one is still there. Each public call catches any Throwable, so
 * a rejected or failing submission produces no error for the caller.
 */
package io.bidmachine.utils.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledTaskExecutor implements TaskExecutor {

    private final static int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Processor count minus one, clamped to the range 2..4: with 8 cores, min(7, 4) = 4; with 2
     * cores, min(1, 4) = 1, raised to 2.
     */
    private final static int POOL_SIZE = Math.max(2, Math.min(PROCESSOR_COUNT - 1, 4));

    @NonNull
    private final ScheduledThreadPoolExecutor executor;
    @NonNull
    private final Map<Runnable, Future<?>> futures;

    public ScheduledTaskExecutor() {
        executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
        futures = new ConcurrentHashMap<>();
    }

    @Override
    public void execute(@NonNull Runnable command) {
        try {
            executor.execute(command);
        } catch (Throwable ignore) { }
    }

    public void schedule(
            @NonNull CancellableTask task,
            long delay,
            @NonNull TimeUnit unit
    ) {
        try {
            // The flag is cleared so that a task cancelled earlier can run again when it is
            // rescheduled.
            task.setCancelled(false);
            ScheduledFuture<?> future = executor.schedule(new FutureRemovingTask(task), delay, unit);
            futures.put(task, future);
        } catch (Throwable ignore) { }
    }

    public void cancel(@NonNull CancellableTask task) {
        try {
            // The flag is set before the future is looked up, so it is already set when the entry
            // is gone because the run has begun.
            task.setCancelled(true);
            Future<?> future = removeFuture(task);
            if (future == null) {
                return;
            }
            // Passing false stops only a run that has not started; a run already in progress is
            // not interrupted.
            future.cancel(false);
        } catch (Throwable ignore) { }
    }

    private @Nullable Future<?> removeFuture(@NonNull Runnable task) {
        try {
            // Returns null when there is no entry, for example when the task has already started
            // or was never scheduled.
            return futures.remove(task);
        } catch (Throwable ignore) {
            return null;
        }
    }

    // Drops the pending future before running the wrapped task.
    private class FutureRemovingTask implements Runnable {

        private final Runnable task;

        public FutureRemovingTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Removing the entry before running means a later cancel() finds no future and relies on
            // the flag alone.
            ScheduledTaskExecutor.this.removeFuture(task);
            task.run();
        }
    }
}
