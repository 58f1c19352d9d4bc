// Stand-in for BidMachine's relocated Media3 ExoPlayer. It decodes and renders nothing: preparing
// reads the media's duration from its metadata (MediaMetadataRetriever) and fails with a
// PlaybackException when there is none; playing advances the position with the clock up to the
// end. State, playing, volume and seek changes reach the listeners on the main thread.
package io.bidmachine.media3.exoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer implements Player {

    private static final long TIME_UNSET = -9223372036854775807L;

    @NonNull
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = this::end;
    @Nullable
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private long duration = TIME_UNSET;
    private long position;
    private long playStartedAt;
    private float volume = 1f;

    private ExoPlayer(@NonNull Context context) {
        this.context = context;
    }

    public static final class Builder {

        @NonNull
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    /**
     * Adds a listener.
     */
    public void LnlWh(@NonNull Player.Listener listener) {
        listeners.add(listener);
    }

    /**
     * Sets the media item to prepare and play from its start.
     */
    public void tzO(@NonNull MediaItem item) {
        mediaItem = item;
        position = 0;
        duration = TIME_UNSET;
    }

    public void prepare() {
        MediaItem item = mediaItem;
        if (item == null) {
            return;
        }
        // Real ExoPlayer passes through STATE_BUFFERING before STATE_READY and also calls
        // onPlayerErrorChanged on a source error; here the state jumps from STATE_IDLE to
        // STATE_READY, and a failed duration read calls only each listener's b, never oHXk.
        handler.post(() -> {
            if (item != mediaItem || state != STATE_IDLE) {
                return;
            }
            try {
                duration = readDuration(item.uri);
            } catch (Exception e) {
                for (Player.Listener listener : listeners) {
                    listener.b(new PlaybackException("Source error", e));
                }
                return;
            }
            setState(STATE_READY);
            if (playWhenReady) {
                startPlaying();
            }
        });
    }

    private long readDuration(@Nullable Uri uri) throws Exception {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new IOException("No duration in " + uri);
            }
            return Long.parseLong(duration);
        }
    }

    /**
     * ExoPlayer also reports play and pause through onPlayWhenReadyChanged; here neither calls it,
     * and listeners hear only onIsPlayingChanged once playback starts or stops.
     */
    public void play() {
        playWhenReady = true;
        if (state == STATE_READY) {
            startPlaying();
        }
    }

    private void startPlaying() {
        if (playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, Math.max(0, duration - position));
        for (Player.Listener listener : listeners) {
            listener.onIsPlayingChanged(true);
        }
    }

    private void stopClock() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
        for (Player.Listener listener : listeners) {
            listener.onIsPlayingChanged(false);
        }
    }

    private void end() {
        position = duration;
        playing = false;
        setState(STATE_ENDED);
        for (Player.Listener listener : listeners) {
            listener.onIsPlayingChanged(false);
        }
    }

    private void setState(int state) {
        this.state = state;
        for (Player.Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    public void pause() {
        playWhenReady = false;
        stopClock();
    }

    public void stop() {
        stopClock();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public void release() {
        listeners.clear();
        stopClock();
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
    }

    /**
     * In ExoPlayer a seek in STATE_ENDED takes the player back through buffering to ready; here a
     * seek never changes the state, so an ended player stays ended and play() does not start it
     * again.
     */
    public void seekTo(long positionMs) {
        long oldPosition = getCurrentPosition();
        position = duration > 0 ? Math.min(Math.max(0, positionMs), duration) : Math.max(0, positionMs);
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, duration - position);
        }
        for (Player.Listener listener : listeners) {
            listener.eW(new PositionInfo(oldPosition), new PositionInfo(position), DISCONTINUITY_REASON_SEEK);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        float level = Math.max(0f, Math.min(volume, 1f));
        if (level != this.volume) {
            this.volume = level;
            for (Player.Listener listener : listeners) {
                listener.onVolumeChanged(level);
            }
        }
    }

    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - playStartedAt) : position;
    }

    public long getDuration() {
        return duration;
    }
}
