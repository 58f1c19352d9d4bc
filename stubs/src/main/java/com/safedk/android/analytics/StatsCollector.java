// Stand-in for SafeDK's statistics collector as MaxBseInfoFetcher reads it by reflection: the
// singleton in the field e, holding the queued events in the map f. No SafeDK instrumentation runs
// here, so nothing queues an event and e stays null until someone sets it.
package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

public class StatsCollector {
    public static StatsCollector e;
    public final Map<String, Object> f = new HashMap<>();
}
