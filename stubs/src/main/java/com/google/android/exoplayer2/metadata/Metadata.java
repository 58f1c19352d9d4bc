// Stand-in for ExoPlayer 2's Metadata: the metadata entries of a stream.
// The project names it and its Entry as types only (MetadataUtil).
package com.google.android.exoplayer2.metadata;

public final class Metadata {

    public interface Entry {
    }
}
