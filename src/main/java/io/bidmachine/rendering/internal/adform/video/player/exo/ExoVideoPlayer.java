/*
 * Backs the abstract player with an ExoPlayer and a PlayerView returned by getView(). Most hooks
 * forward to a single engine call, so the base class's exception wrappers cover them.
 * PlayerEventListener feeds engine events back: playing-state changes start or stop progress
 * tracking, READY runs handleReady, and ENDED finishes the pass. Volume, error and position events
 * go to handleVolumeChange, reportException and updatePosition.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.NEbPJ;
import io.bidmachine.media3.common.Op;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TQrmz;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.YOt;
import io.bidmachine.media3.common.fymvL;
import io.bidmachine.media3.common.wqkY;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.internal.adform.video.player.AbstractVideoPlayer;

import java.util.List;

public class ExoVideoPlayer extends AbstractVideoPlayer{

    private final @NonNull ExoPlayer player;
    private final @NonNull PlayerView playerView;

    public ExoVideoPlayer(@NonNull Context context) {
        super();
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
        player = playerBuilder.build();
        player.LnlWh(new PlayerEventListener());
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        // Hides the view's own playback controls, so playback is driven only through this class.
        playerView.setUseController(false);
    }

    @Override
    protected void startPlayer() {
        player.play();
    }

    @Override
    protected boolean isPlayerPrepared() {
        // Returning false makes isPlayable false, so every play() or replay() takes the stop,
        // reload and prepare path. The actual start happens when STATE_READY reaches handleReady
        // with the pending request.
        return false;
    }

    @Override
    protected void pausePlayer() {
        player.pause();
    }

    @Override
    public float getVolumeLevel() {
        return player.getVolume();
    }

    @Override
    protected long readCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void destroy() {
        // super.destroy() runs first, so the listener is gone and polling is cancelled before
        // release; events raised while releasing find no listener.
        super.destroy();
        player.release();
        playerView.setPlayer(null);
    }

    @Override
    protected long getPlayerDuration() {
        return player.getDuration();
    }

    @Override
    protected void preparePlayer() {
        player.prepare();
    }

    @Override
    protected boolean queryIsPlaying() {
        return player.isPlaying();
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    protected void setPlayerVolume(float level) {
        player.setVolume(level);
    }

    @Override
    protected void stopPlayer() {
        player.stop();
    }

    @Override
    protected void setSourceUri(@NonNull Uri uri) {
        // Runs both from load() and on each re-prepare in applyPlayState, so the item is set again
        // before every prepare on that path.
        MediaItem mediaItem = new MediaItem.Builder()
                .ykY(uri)
                .build();
        player.tzO(mediaItem);
    }

    @Override
    protected void seekPlayer(long position) {
        player.seekTo(position);
    }

    /**
     * Handles five engine events itself; every other callback passes its arguments, with this
     * listener, to a static method of Op.
     */
    protected class PlayerEventListener implements Player.Listener {

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // When true, this sends onResume and starts milestone polling; when false, it sends
            // onPause and cancels polling. Milestones are therefore checked only while the engine
            // plays.
            if (isPlaying) {
                onPlaybackResumed();
            } else {
                onPlaybackPaused();
            }
        }

        @Override
        public void b(@NonNull PlaybackException error) {
            // reportException makes this a warning before play() and an error that ends the pass
            // afterwards.
            reportException(error);
        }


        @Override
        public void onVolumeChanged(float volume) {
            // handleVolumeChange reports mute transitions and the new level, which is how mute()
            // and unmute() reach the listener.
            handleVolumeChange(volume);
        }

        @Override
        public void x(TrackSelectionParameters trackSelectionParameters) {
            Op.YOt(this, trackSelectionParameters);
        }

        @Override
        public void Op(NEbPJ audioAttributes) {
            Op.x(this, audioAttributes);
        }

        @Override
        public void Kr(YOt videoSize) {
            Op.z(this, videoSize);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Op.eW(this, width, height);
        }

        @Override
        public void onRenderedFirstFrame() {
            Op.wqkY(this);
        }

        @Override
        public void Rz(Player.ya events) {
            Op.ya(this, events);
        }

        @Override
        public void MmYi(DeviceInfo deviceInfo) {
            Op.LnlWh(this, deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(int deviceVolume, boolean muted) {
            Op.IxoYF(this, deviceVolume, muted);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int reason) {
            Op.oHXk(this, playWhenReady, reason);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Op.IrbcH(this, playWhenReady, reason);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // READY may arrive again after buffering or seeks. handleReady's compare-and-set
            // guards keep the deferred start and onStart to one each, while duration is re-read
            // every time.
            if (playbackState == Player.STATE_READY) {
                handleReady();
            } else if (playbackState == Player.STATE_ENDED){
                // notifyFinished is idempotent, so this and the tracker's last milestone produce a
                // single onFinish, whichever comes first.
                notifyFinished();
            }
        }

        @Override
        public void onCues(@NonNull List cues) {
            Op.tzO(this, cues);
        }

        @Override
        public void GiI(io.bidmachine.media3.common.text.Kr cueGroup) {
            Op.rmTWr(this, cueGroup);
        }

        @Override
        public void oHXk(PlaybackException error) {
            Op.Op(this, error);        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Op.ykM(this, reason);
        }

        @Override
        public void gghm(@NonNull TQrmz playbackParameters) {
            Op.WMf(this, playbackParameters);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Op.UXou(this, playbackSuppressionReason);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Op.Ir(this, isLoading);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Op.fN(this, isLoading);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            Op.Kr(this, audioSessionId);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Op.NyE(this, repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Op.fKx(this, shuffleModeEnabled);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Op.NEbPJ(this, skipSilenceEnabled);
        }

        @Override
        public void pzHN(@NonNull Player player, @NonNull Player.rmTWr events) {
            Op.DQUe(this, player, events);
        }

        @Override
        public void TQrmz(MediaItem mediaItem, int reason) {
            Op.gghm(this, mediaItem, reason);
        }

        @Override
        public void ZfxH(@NonNull MediaMetadata mediaMetadata) {
            Op.GiI(this, mediaMetadata);
        }

        @Override
        public void fN(@NonNull fymvL tracks) {
            Op.TQrmz(this, tracks);
        }

        @Override
        public void z(wqkY timeline, int reason) {
            Op.b(this, timeline, reason);
        }

        @Override
        public void eW(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Passes the new PositionInfo's DQUe through updatePosition, which notifies only when
            // it differs from the last reported value.
            updatePosition(newPosition.DQUe);
        }
    }

}
