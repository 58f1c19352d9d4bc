// Stand-in for Media3's DrmSessionEventListener: hears DRM session events.
// The project names it and its EventDispatcher as types only (DrmSessionHelper).
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {

    final class EventDispatcher {
    }
}
