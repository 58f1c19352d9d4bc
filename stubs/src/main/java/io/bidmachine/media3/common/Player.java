// Stand-in for BidMachine's relocated Media3 Player: its playback states, its listener and the
// types the listener is given.
package io.bidmachine.media3.common;

import java.util.List;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int DISCONTINUITY_REASON_SEEK = 1;

    /**
     * The available commands.
     */
    final class ya {
    }

    /**
     * A set of player events.
     */
    final class rmTWr {
    }

    /**
     * Media3's PositionInfo also carries the media item, period and content position; this stub
     * keeps only the position in milliseconds.
     */
    final class PositionInfo {

        /**
         * The position in milliseconds.
         */
        public final long DQUe;

        public PositionInfo(long positionMs) {
            this.DQUe = positionMs;
        }
    }

    /**
     * Media3 gives every Listener method an empty default body; here each one is abstract, so an
     * implementer must define all of them.
     */
    interface Listener {

        void onIsPlayingChanged(boolean isPlaying);

        /**
         * A playback error.
         */
        void b(PlaybackException error);

        /**
         * The player's error changed.
         */
        void oHXk(PlaybackException error);

        void onVolumeChanged(float volume);

        void x(TrackSelectionParameters parameters);

        void Op(NEbPJ audioAttributes);

        void Kr(YOt videoSize);

        void onSurfaceSizeChanged(int width, int height);

        void onRenderedFirstFrame();

        void Rz(ya commands);

        void MmYi(DeviceInfo deviceInfo);

        void onDeviceVolumeChanged(int volume, boolean muted);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

        void onPlaybackStateChanged(int playbackState);

        void onCues(List cues);

        void GiI(io.bidmachine.media3.common.text.Kr cueGroup);

        void onPositionDiscontinuity(int reason);

        void gghm(TQrmz playbackParameters);

        void onPlaybackSuppressionReasonChanged(int reason);

        void onIsLoadingChanged(boolean isLoading);

        void onLoadingChanged(boolean isLoading);

        void onAudioSessionIdChanged(int audioSessionId);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);

        void pzHN(Player player, rmTWr events);

        void TQrmz(MediaItem mediaItem, int reason);

        void ZfxH(MediaMetadata mediaMetadata);

        void fN(fymvL tracks);

        void z(wqkY timeline, int reason);

        /**
         * The position jumped, for example on a seek.
         */
        void eW(PositionInfo oldPosition, PositionInfo newPosition, int reason);
    }
}
