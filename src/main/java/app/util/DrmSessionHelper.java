/*
 * Static DRM session helpers: release and prepare have empty bodies and do nothing. acquireSession
 * ignores all its arguments and always returns the EMPTY session reference.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class DrmSessionHelper {

    public static void release(DrmSessionManager manager) {
    }

    public static void prepare(DrmSessionManager manager) {
    }

    public static DrmSessionManager.DrmSessionReference acquireSession(DrmSessionManager manager, @Nullable DrmSessionEventListener.EventDispatcher eventListenerDispatcher, Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }
}
