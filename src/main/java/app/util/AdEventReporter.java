package app.util;

import com.jh.utils.AdMemoryReportUtil;
import com.jh.utils.GsonInstance;

import java.util.HashMap;

/**
 * The SDK's statistics events. An event first passes GameStatisticTracker, which samples and
 * filters it, adds the game state to its params and remembers it as the last event; an event that
 * passes goes to EventUploader as JSON. The int tags name the report channels the event is meant
 * for (see SampleGate). Every event also passes AdMemoryReportUtil, which samples the memory
 * around video ads.
 */
public class AdEventReporter {

    public static void reportEvent(String event, HashMap<String, Object> params, int... tags) {
        if (GameStatisticTracker.getInstance().trackEvent(event, params, tags)) {
            EventUploader.upload(event, GsonInstance.toJson(params));
        }
        // Video clicks, plays and ad clicks also take a memory snapshot (when ad_memory_up is on).
        AdMemoryReportUtil.getInstance().onEvent(event, params);
    }
}
