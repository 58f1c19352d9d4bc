// Stand-in for ExoPlayer 2's PlaybackException: why playback failed.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {
}
