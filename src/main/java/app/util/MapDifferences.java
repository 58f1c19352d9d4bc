package app.util;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

/**
 * Each method forwards to the matching accessor on the given difference and returns its raw
 * Map.
 */
public final class MapDifferences {
    public static Map entriesDiffering(SortedMapDifference self) { return self.entriesDiffering(); }
    public static Map entriesOnlyOnLeft(SortedMapDifference self) { return self.entriesOnlyOnLeft(); }
    public static Map entriesOnlyOnRight(SortedMapDifference self) { return self.entriesOnlyOnRight(); }
    public static Map entriesInCommon(SortedMapDifference self) { return self.entriesInCommon(); }
}
