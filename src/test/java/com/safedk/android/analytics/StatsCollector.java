package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * For the tests: SafeDK's statistics collector as MaxBseInfoFetcher reads it by reflection, a
 * singleton in the field e holding the queued events in the map f.
 */
public class StatsCollector {
    public static StatsCollector e;
    public final Map<String, Object> f = new HashMap<>();
}
