package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancellation is only a flag checked when run starts. A runTask() already in progress is not stopped.
 */
public abstract class CancellableTask implements Runnable {

    @NonNull
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * ScheduledTaskExecutor sets false when scheduling and true when cancelling.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        // A cancelled task does nothing when it runs.
        if (isCancelled())
            return;

        runTask();
    }

    public abstract void runTask();
}
