/*
 * Runs ad work on a scheduled thread pool and returns a result instead of throwing when scheduling
 * fails. schedule returns true once the task is queued, and logs the error and returns false if
 * queuing fails. execute is simply schedule with zero delay.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.core.Kr;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ScheduledAdExecutor implements ThreadExecutor {

    // One thread fewer than the available cores, kept between 2 and 4
    private static final int poolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    @NonNull
    @VisibleForTesting
    final ScheduledExecutorService scheduler;

    /**
     * The pool size is the core count minus one, clamped to between 2 and 4: 8 cores give 4, 4
     * cores give 3, and 2 cores give 2.
     */
    public ScheduledAdExecutor() {
        this(Executors.newScheduledThreadPool(poolSize));
    }

    public ScheduledAdExecutor(@NonNull ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public boolean schedule(@NonNull Runnable command, long delayMilliseconds) {
        try {
            // True means only that the task was queued; a failure inside the task later does not
            // affect it.
            scheduler.schedule(command, delayMilliseconds, TimeUnit.MILLISECONDS);
            return true;
        } catch (Throwable t) {
            // A rejected task, for example one submitted after the pool is shut down, throws here
            // and ends up as false.
            Kr.UXou(t);
            return false;
        }
    }

    @Override
    public boolean execute(@NonNull Runnable command) {
        return schedule(command, 0);
    }

}
