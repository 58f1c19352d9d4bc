/*
 * Static fallbacks that take an ExoMediaDrm: getList and closeSession always throw
 * UnsupportedOperationException.
 */
package app.util;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import java.util.List;

public final class ExoMediaDrmDefaults {
    public static List getList(ExoMediaDrm drm) {
        throw new UnsupportedOperationException();
    }

    /**
     * Ignores all three arguments and returns at once, so callers see no error.
     */
    public static void setPlayerIdForSession(ExoMediaDrm drm, byte[] sessionId, PlayerId playerId) {
    }

    public static void closeSession(ExoMediaDrm drm, byte[] sessionId) {
        throw new UnsupportedOperationException();
    }
}
