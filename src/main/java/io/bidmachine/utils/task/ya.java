package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancellation is only a flag checked when run starts. A tzO() already in progress is not stopped.
 */
public abstract class ya implements Runnable {

    @NonNull
    private final AtomicBoolean rmTWr = new AtomicBoolean(false);

    /**
     * Kr sets false when scheduling and true when cancelling.
     */
    public void LnlWh(boolean cancelled) {
        this.rmTWr.set(cancelled);
    }

    public boolean rmTWr() {
        return rmTWr.get();
    }

    @Override
    public void run() {
        // A cancelled task does nothing when it runs.
        if (rmTWr())
            return;

        tzO();
    }

    public abstract void tzO();
}
