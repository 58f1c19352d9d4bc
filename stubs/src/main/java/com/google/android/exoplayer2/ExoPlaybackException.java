// Stand-in for ExoPlayer 2's ExoPlaybackException: a playback failure inside the player.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends PlaybackException {
}
