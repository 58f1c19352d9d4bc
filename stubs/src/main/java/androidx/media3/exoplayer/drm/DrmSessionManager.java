// Stand-in for Media3's DrmSessionManager: opens DRM sessions. A DrmSessionReference keeps a
// session acquired; EMPTY is the reference that holds none.
package androidx.media3.exoplayer.drm;

public interface DrmSessionManager {

    interface DrmSessionReference {

        DrmSessionReference EMPTY = new DrmSessionReference() {};
    }
}
