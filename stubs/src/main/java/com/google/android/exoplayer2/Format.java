// Stand-in for ExoPlayer 2's Format: the format of a media track.
// The project names it as a type only (MetadataUtil).
package com.google.android.exoplayer2;

public final class Format {
}
