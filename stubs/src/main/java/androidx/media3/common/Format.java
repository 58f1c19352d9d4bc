// Stand-in for Media3's Format: the format of a media track.
// The project names it as a type only (DrmSessionHelper, MetadataEntryHelper, VideoRendererEvents).
package androidx.media3.common;

public final class Format {
}
