/*
 * isPlaybackStalled() returns false for every clock without reading it.
 */
package app.util;

import androidx.media3.exoplayer.MediaClock;

public final class MediaClockHelper {

    public static boolean isPlaybackStalled(MediaClock clock) {
        return false;
    }
}
