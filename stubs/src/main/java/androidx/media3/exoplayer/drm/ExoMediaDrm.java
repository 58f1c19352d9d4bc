// Stand-in for Media3's ExoMediaDrm: the platform media DRM.
// The project names it as a type only (ExoMediaDrmDefaults).
package androidx.media3.exoplayer.drm;

public interface ExoMediaDrm {
}
