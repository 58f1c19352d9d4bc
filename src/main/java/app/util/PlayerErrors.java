/*
 * Returns the player's current error from getPlayerError, or null when the player holds no error.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;

public final class PlayerErrors {
    @Nullable
    public static PlaybackException getPlaybackError(ExoPlayer player) {
        return player.getPlayerError();
    }
}
