package io.bidmachine.utils.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Kr implements TaskExecutor {

    private final static int rmTWr = Runtime.getRuntime().availableProcessors();

    /**
     * Pool size is processors minus one, clamped to 2..4. With 8 processors min(7, 4) gives 4;
     * with 2 processors min(1, 4) gives 1, raised to 2.
     */
    private final static int tzO = Math.max(2, Math.min(rmTWr - 1, 4));

    @NonNull
    private final ScheduledThreadPoolExecutor Kr_4;
    @NonNull
    private final Map<Runnable, Future<?>> ya;

    public Kr() {
        Kr_4 = new ScheduledThreadPoolExecutor(tzO);
        ya = new ConcurrentHashMap<>();
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Any throwable from the pool, such as a rejection, is swallowed, so the command is
        // silently not run.
        try {
            Kr_4.execute(command);
        } catch (Throwable ignore) { }
    }

    /**
     * Clears the cancel flag first so a task cancelled earlier can be scheduled again. A second
     * schedule of the same task replaces its map entry.
     */
    public void tzO(
            @NonNull CancellableTask task,
            long delay,
            @NonNull TimeUnit unit
    ) {
        try {
            task.setCancelled(false);
            ScheduledFuture<?> future = Kr_4.schedule(new Kr_2(task), delay, unit);
            ya.put(task, future);
        } catch (Throwable ignore) { }
    }

    /**
     * The flag is set before the future is cancelled. A task already dequeued then returns at its
     * start check, since cancel(false) never interrupts.
     */
    public void ya(@NonNull CancellableTask task) {
        try {
            task.setCancelled(true);
            Future<?> future = rmTWr(task);
            if (future == null) {
                return;
            }
            future.cancel(false);
        } catch (Throwable ignore) { }
    }

    private @Nullable Future<?> rmTWr(@NonNull Runnable task) {
        try {
            return ya.remove(task);
        } catch (Throwable ignore) {
            return null;
        }
    }

    // Drops the pending future before running the wrapped task.
    private class Kr_2 implements Runnable {

        private final Runnable rmTWr;

        public Kr_2(Runnable task) {
            this.rmTWr = task;
        }

        @Override
        public void run() {
            // Removing the entry before running means a later ya() finds no future and relies on
            // the flag alone.
            Kr.this.rmTWr(rmTWr);
            rmTWr.run();
        }
    }
}
