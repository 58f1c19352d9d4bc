package app.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the online-config syncs: stop logs how long the sync started under the same tag took.
 */
class SyncMonitor {
    static final String SYNC_TAG = "online_config_sync";
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    static void start(String tag) {
        STARTS.put(tag, SystemClock.elapsedRealtime());
    }

    static void stop(String tag) {
        Long start = STARTS.remove(tag);
        if (start != null) {
            ConfigLog.log(tag + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
