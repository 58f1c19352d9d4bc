/*
 * Runs a Callable sync on a static scheduled executor, rescheduling it after each exception up to
 * MAX_RETRIES times with RETRY_DELAY_MS between tries. A generation counter, bumped by start and
 * stop, is captured by each scheduled attempt, so an attempt from a stopped or restarted run drops
 * its result or retry instead of reporting it. Callback methods run on the executor thread,
 * outside the lock.
 */
package app.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a sync on its own thread, again after a failure (an exception) up to MAX_RETRIES times,
 * RETRY_DELAY_MS apart, telling its callback each step there.
 */
class RetryingSyncTask {
    static final int MAX_RETRIES = 3;
    static final long RETRY_DELAY_MS = 1000L;
    private static final ScheduledExecutorService EXECUTOR = ExecutorFactory.createScheduledExecutor("online-config-sync");

    interface Callback {
        void onStart();

        void onSuccess(ConfigResult result);

        void onRetry(int runCount);

        void onRetriesExhausted();
    }

    private final Callable<ConfigResult> sync;
    private volatile Callback callback;
    private volatile int retryCount;
    private volatile boolean running;
    private ScheduledFuture<?> pending;
    /**
     * Bumped by every start and stop; each scheduled attempt carries the value that was current
     * when it was scheduled.
     */
    private int generation;

    RetryingSyncTask(Callable<ConfigResult> sync) {
        this.sync = sync;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The retries of the current (or last) run. */
    int getRetryCount() {
        return retryCount;
    }

    boolean isRunning() {
        return running;
    }

    /** Starts a fresh run, dropping one under way. */
    synchronized void start() {
        stop();
        running = true;
        retryCount = 0;
        int run = ++generation;
        pending = EXECUTOR.schedule(() -> attempt(run), 0, TimeUnit.MILLISECONDS);
    }

    synchronized void stop() {
        generation++;
        running = false;
        if (pending != null) {
            // Does not interrupt: an attempt already running finishes, and the generation check
            // then discards its outcome.
            pending.cancel(false);
            pending = null;
        }
    }

    private void attempt(int run) {
        Callback cb = callback;
        if (retryCount == 0 && cb != null) {
            cb.onStart();
        }
        ConfigResult result;
        try {
            // Called outside the lock, so start and stop never wait on a slow sync.
            result = sync.call();
        } catch (Exception e) {
            ConfigLog.log("sync failed: " + e);
            retryLater(run);
            return;
        }
        synchronized (this) {
            if (run != generation) {
                return;
            }
            running = false;
        }
        if (cb != null) {
            cb.onSuccess(result);
        }
    }

    private void retryLater(int run) {
        boolean exhausted;
        synchronized (this) {
            if (run != generation) {
                return;
            }
            // With MAX_RETRIES 3 a run calls sync at most four times: the fourth failure finds
            // retryCount 3 and ends the run.
            exhausted = retryCount >= MAX_RETRIES;
            if (exhausted) {
                running = false;
            } else {
                retryCount++;
                pending = EXECUTOR.schedule(() -> attempt(run), RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
        Callback cb = callback;
        if (cb == null) {
            return;
        }
        if (exhausted) {
            cb.onRetriesExhausted();
        } else {
            // Passes the number of the retry just scheduled, from 1 up to MAX_RETRIES.
            cb.onRetry(retryCount);
        }
    }
}
