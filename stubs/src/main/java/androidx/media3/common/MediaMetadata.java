// Stand-in for Media3's MediaMetadata: the title, artist, artwork ... of a media item.
// The project names it and its Builder as types only (MetadataEntryHelper).
package androidx.media3.common;

public final class MediaMetadata {

    public static final class Builder {
    }
}
