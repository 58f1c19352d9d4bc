/*
 * emptyStreamKeys ignores both of its arguments and always returns an immutable empty list.
 */
package app.util;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public final class MediaPeriodLists {
    public static List emptyStreamKeys(MediaPeriod mediaPeriod, List list) {
        return Collections.emptyList();
    }
}
