package io.bidmachine.rendering.internal.adform.video.player;

import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.internal.adform.video.player.exo.ExoVideoPlayer;

public final class PlayerFactory {

    /**
     * ExoVideoPlayer is the one player there is, so it serves every player name ("exo" for
     * streams, the ad's "player" parameter otherwise).
     */
    @NonNull
    public static VideoPlayer create(@NonNull Context context, @NonNull String playerName) {
        return new ExoVideoPlayer(context);
    }
}
