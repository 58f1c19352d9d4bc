// Stand-in for ExoPlayer 2's MediaMetadata: the title, artist, artwork ... of a media item.
// The project names it and its Builder as types only (MetadataUtil).
package com.google.android.exoplayer2;

public final class MediaMetadata {

    public static final class Builder {
    }
}
