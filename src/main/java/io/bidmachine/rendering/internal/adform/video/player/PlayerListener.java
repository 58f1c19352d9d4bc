/*
 * Callbacks a video player raises for its lifecycle (start, pause, resume, stop, finish), for ad
 * milestones (impression and quartiles), and for position, volume and mute changes. Failures are
 * split into errors, which end playback, and warnings, which don't. Each callback passes the
 * reporting player so one listener can serve several players.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.RenderingError;

public interface PlayerListener {
    void onFinish(@NonNull VideoPlayer player);

    void onPause(@NonNull VideoPlayer player);

    void onResume(@NonNull VideoPlayer player);

    void onMuteChanged(@NonNull VideoPlayer player, boolean isMuted);

    void onStart(@NonNull VideoPlayer player);

    void onStopped(@NonNull VideoPlayer player);

    void onFirstQuartile(@NonNull VideoPlayer player);

    void onMidpoint(@NonNull VideoPlayer player);

    void onThirdQuartile(@NonNull VideoPlayer player);

    void onImpression(@NonNull VideoPlayer player);

    void onPositionChanged(@NonNull VideoPlayer player, long newPosition);

    void onVolumeChanged(@NonNull VideoPlayer player, float volume);

    void onError(@NonNull VideoPlayer player, @NonNull RenderingError error);

    void onWarning(@NonNull VideoPlayer player, @NonNull RenderingError error);
}
