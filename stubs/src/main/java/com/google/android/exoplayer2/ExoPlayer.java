// Stand-in for ExoPlayer 2's ExoPlayer: the player; getPlayerError() is its last failure, or null.
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

public interface ExoPlayer {

    @Nullable
    ExoPlaybackException getPlayerError();
}
