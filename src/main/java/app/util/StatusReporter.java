/*
 * Keeps the sync's bookkeeping for OnlineConfigClient: the last request id and start time go into
 * the retry log line, each outcome is stored before it is posted to the game on the main thread,
 * and a failed sync arms one delayed resetSync on whichever client the field holds when the delay
 * runs out.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.game.callback.GameCallback;

/**
 * Keeps the online-config sync's state and tells the game how each sync ended (0: failed, 1:
 * unchanged, 2: updated). After a failed sync the next is tried NEXT_SYNC_DELAY_MS later.
 */
class StatusReporter {
    static final long NEXT_SYNC_DELAY_MS = 30 * 60 * 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reads client when it runs, not when it was scheduled, so a client set or cleared later is
     * the one used; with null nothing happens.
     */
    private final Runnable nextSync = () -> {
        OnlineConfigClient c = this.client;
        if (c != null) {
            c.resetSync(false);
        }
    };
    volatile OnlineConfigClient client;
    private volatile String lastRequestId;
    private volatile long syncStart;
    /**
     * -1 until setSyncStatus is first called.
     */
    private volatile int syncStatus = -1;

    void recordRequest(String requestId) {
        lastRequestId = requestId;
    }

    void recordRetryCount(int retryCount) {
        // Elapsed time is measured from the most recent markSyncStart.
        ConfigLog.log("request " + lastRequestId + " synced after " + retryCount + " retries, "
                + (SystemClock.elapsedRealtime() - syncStart) + " ms");
    }

    void markSyncStart() {
        syncStart = SystemClock.elapsedRealtime();
    }

    int getSyncStatus() {
        return syncStatus;
    }

    void setSyncStatus(int status) {
        syncStatus = status;
        mainHandler.post(() -> GameCallback.getInstance().onlineParamLoadStateCallBack(status));
    }

    void scheduleNextSync() {
        // Removing the pending run first keeps at most one retry queued, so repeated failures push
        // it back instead of stacking.
        mainHandler.removeCallbacks(nextSync);
        mainHandler.postDelayed(nextSync, NEXT_SYNC_DELAY_MS);
    }
}
