/*
 * Runs the playback state machine shared by video players and leaves engine calls such as start,
 * pause, seek, volume, source loading and prepare to subclass hooks. Public methods wrap those
 * hooks so that exceptions become listener errors, warnings or fallback values. play() records a
 * pending request. If the engine cannot play yet, it is stopped, reloaded and prepared, and the
 * subclass must call handleReady so the request runs. An inner tracker polls position through
 * TaskScheduler for position and milestone callbacks, and once finished is set, every callback
 * except onStart stays silent until replay() clears it.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.SafeRunnableDefaults;
import io.bidmachine.rendering.model.RenderingError;
import io.bidmachine.util.ActionRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractVideoPlayer implements VideoPlayer {

    /**
     * Limits onStart to one call per instance; replay() does not clear it.
     */
    private final @NonNull AtomicBoolean startNotified = new AtomicBoolean(false);
    /**
     * Set by play() and replay(), and cleared by pause() or when handleReady consumes it. A play
     * asked for before the engine was ready therefore runs once it becomes ready.
     */
    private final @NonNull AtomicBoolean playRequested = new AtomicBoolean(false);
    /**
     * Once set, the notify methods other than notifyStart return early and tracking will not
     * start; only replay() clears it.
     */
    private final @NonNull AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Starts at -1 so the first real position, even 0, is reported.
     */
    private final @NonNull AtomicLong lastReportedPosition = new AtomicLong(-1);
    private final int timePollingInterval = 16; // Delay between playback progress checks
    private final @NonNull ProgressTracker progressTracker = new ProgressTracker(timePollingInterval);
    private volatile boolean muted = false;
    /**
     * Where handleReady seeks before a deferred start. It is set by applyPlayState when a seek
     * target is given, and by pause() from the current position.
     */
    private long resumePosition;
    private @Nullable Uri sourceUri;
    /**
     * Set by play(). It turns failures passed to dispatchError from warnings into errors, and lets
     * stop() act.
     */
    private volatile boolean started = false;
    private @Nullable PlayerListener listener;
    /**
     * Stays -1 until cacheDuration reads the engine in handleReady; while it is not positive, the
     * tracker skips milestone checks.
     */
    private long duration = -1;

    private @Nullable PlayerListener getListener() {
        return listener;
    }

    @Override
    public void play() {
        try {
            // Set before the attempt, so a failure caught inside applyPlayState is reported as an
            // error that ends playback, not as a warning.
            started = true;
            // If finished, seek to the end position before starting
            startPlayback(finished.get() ? getDuration() : null);
        } catch (Exception e) {
            notifyException(e);
        }
    }

    private void cacheDuration() {
        try {
            duration = readDuration();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The flag is raised before applyPlayState so that, on the prepare path, handleReady later
     * finds the request and starts at resumePosition.
     */
    private void startPlayback(@Nullable Long seekToPosition) {
        playRequested.set(true);
        applyPlayState(isPlayable(), seekToPosition);
    }

    protected abstract void startPlayer();

    protected abstract boolean isPlayerPrepared();

    protected abstract void pausePlayer();

    protected float readVolume() {
        return getVolumeLevel();
    }

    protected abstract float getVolumeLevel();

    protected abstract long readCurrentPosition();

    protected void onPlaybackResumed() {
        notifyResume();
        startProgressTracking();
    }

    protected long readDuration() {
        return getPlayerDuration();
    }

    protected abstract long getPlayerDuration();

    protected abstract void preparePlayer();

    /**
     * An exception counts as not playable, which sends play() down the stop, reload and prepare
     * path.
     */
    public boolean isPlayable() {
        try {
            return canPlay();
        } catch (Exception e) {
            return false;
        }
    }

    protected abstract boolean queryIsPlaying();

    protected abstract void setPlayerVolume(float level);

    protected abstract void stopPlayer();

    protected abstract void setSourceUri(@NonNull Uri uri) throws IOException;

    protected abstract void seekPlayer(long position);

    /**
     * Compare-and-set keeps onFinish to one call per pass, whether it comes from the tracker's
     * last milestone, an engine end event or an error.
     */
    protected void notifyFinished() {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onFinish(this);
        }
    }

    protected void notifyPause() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onPause(this);
        }
    }

    protected void notifyMidpoint() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onMidpoint(this);
        }
    }

    @Override
    public void setListener(@Nullable PlayerListener listener) {
        this.listener = listener;
    }

    protected boolean canPlay() {
        return isPlayerPrepared();
    }

    protected void resetTracking() {
        progressTracker.stopTracking();
    }

    @Override
    public void unmute(@Nullable Integer increaseLevel) {
        setVolumeSafe(1);
    }

    // Public wrappers shield the underlying player calls from exceptions.
    public void setVolumeSafe(float level) {
        try {
            setVolumeInternal(level);
        } catch (Exception ignore) {
        }
    }

    public boolean isPlayingSafe() {
        try {
            return checkPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Before the first play() a failure is only a warning; afterwards notifyError reports it and
     * marks playback finished.
     */
    protected void dispatchError(@NonNull RenderingError error) {
        if (started) {
            notifyError(error);
        } else {
            notifyWarning(error);
        }
    }

    protected boolean checkPlaying() {
        return queryIsPlaying();
    }

    protected void reportException(Throwable exception) {
        dispatchError(RenderingError.from(exception));
    }

    protected void notifyWarning(@NonNull RenderingError error) {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onWarning(this, error);
        }
    }

    /**
     * Clearing finished and the milestone counter lets impression and quartiles fire again, with 0
     * as the seek target. onStart does not repeat because startNotified stays set.
     */
    @Override
    public void replay() {
        try {
            // Reset finished state for reuse
            finished.set(false);
            progressTracker.resetQuartile();
            startPlayback(0L);
        } catch (Exception e) {
            notifyException(e);
        }
    }

    protected void notifyImpression() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onImpression(this);
        }
    }

    @Override
    public void stop() {
        // Stopping before playback or after finishing is a no-op
        if (!started || finished.get()) {
            return;
        }
        // pause() runs first, dropping any pending start and storing the pre-stop position in
        // resumePosition, and the seek then parks the engine at the cached duration. finished
        // stays unset, so later callbacks still reach the listener.
        pause();
        seekSafe(getDuration());
        notifyStopped();
    }

    public Long getPositionSafe() {
        try {
            return readPosition();
        } catch (Exception e) {
            return null;
        }
    }

    protected void startProgressTracking() {
        // Do not start tracking if finished
        if (finished.get()) {
            return;
        }
        progressTracker.startTracking();
    }

    protected void notifyVolume(float level) {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onVolumeChanged(this, level);
        }
    }

    /**
     * Subclasses must call this so the listener is dropped and the polling task cancelled.
     */
    @CallSuper
    @Override
    public void destroy() {
        listener = null;
        resetTracking();
    }

    protected void setVolumeInternal(float level) {
        setPlayerVolume(level);
    }

    protected void notifyFirstQuartile() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onFirstQuartile(this);
        }
    }

    protected void seekInternal(long position) {
        seekPlayer(position);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void seekSafe(long position) {
        try {
            seekInternal(position);
        } catch (Exception e) {
            // ignore
        }
    }

    protected void notifyMute(boolean muted) {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onMuteChanged(this, muted);
        }
    }

    @Override
    public void load(@NonNull Uri uri) {
        try {
            loadSourceInternal(uri);
            // Stored only after the engine accepts the source; applyPlayState reloads it from here
            // each time it re-prepares.
            sourceUri = uri;
        } catch (Exception exception) {
        }
    }

    protected void notifyResume() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onResume(this);
        }
    }

    protected long readPosition() {
        return readCurrentPosition();
    }

    @Override
    public float getVolume() {
        try {
            return readVolume();
        } catch (Exception e) {
            return 0;
        }
    }

    protected void updatePosition(@Nullable Long newPosition) {
        // getAndSet stores every value, even after finish, but the listener hears only changes.
        // For example, 1200 followed by 1200 sends one onPositionChanged, and a following 1216
        // sends another.
        if (newPosition != null && lastReportedPosition.getAndSet(newPosition) != newPosition) {
            if (!finished.get()) {
                PlayerListener l = getListener();
                if (l != null) {
                    l.onPositionChanged(this, newPosition);
                }
            }
        }
    }

    protected void notifyStart() {
        if (!startNotified.compareAndSet(false, true)) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onStart(this);
        }
    }

    protected void handleVolumeChange(float volume) {
        updateMuteState(volume);
        notifyVolume(volume);
    }

    protected void startPlayerInternal() {
        startPlayer();
    }

    protected void notifyPrepareFailure(Throwable exception) {
        notifyWarning(RenderingError.from(exception));
    }

    @Override
    public void pause() {
        try {
            // Clearing the request first cancels a start still waiting for handleReady; the
            // position read afterwards is where a later ready event resumes.
            playRequested.set(false);
            pauseInternal();
            resumePosition = readPosition();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void prepare() {
        try {
            // Failures here are always warnings, whatever the started state.
            prepareInternal();
        } catch (Exception e) {
            notifyPrepareFailure(e);
        }
    }

    protected void notifyThirdQuartile() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onThirdQuartile(this);
        }
    }

    protected void pauseInternal() {
        pausePlayer();
    }

    @Override
    public void mute(@Nullable Integer decreaseLevel) {
        setVolumeSafe(0);
    }

    /**
     * Subclasses call this when the engine becomes ready, possibly more than once. Duration is
     * cached first so the tracker has a denominator. A pending play is then consumed once and
     * started after seeking to resumePosition, for example the duration when play() follows
     * finish.
     */
    protected void handleReady() {
        cacheDuration();
        if (playRequested.compareAndSet(true, false)) {
            applyPlayState(true, resumePosition);
        }
        notifyStart();
    }

    protected void updateMuteState(float volume) {
        // Only transitions are reported: 0 after 0.5 sends muted true, a second 0 sends nothing,
        // and any non-zero volume then sends muted false.
        if (volume == 0 && !muted) {
            muted = true;
            notifyMute(true);
        } else if (volume != 0 && muted) {
            muted = false;
            notifyMute(false);
        }
    }

    protected void stopInternal() {
        stopPlayer();
    }

    protected void prepareInternal() {
        preparePlayer();
    }

    protected void notifyStopped() {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onStopped(this);
        }
    }

    /**
     * onError goes out before onFinish, and the finished flag then silences later callbacks, so an
     * error ends the pass.
     */
    protected void notifyError(@NonNull RenderingError error) {
        if (finished.get()) {
            return;
        }
        PlayerListener l = getListener();
        if (l != null) {
            l.onError(this, error);
        }
        notifyFinished();
    }

    protected void onPlaybackPaused() {
        notifyPause();
        resetTracking();
    }

    protected void notifyException(Throwable exception) {
        notifyError(RenderingError.from(exception));
    }

    /**
     * When the engine can play, it seeks to any given target and starts. Otherwise it stops,
     * reloads the stored source and prepares, leaving playRequested set for handleReady. A given
     * target is saved as resumePosition first so the deferred start seeks to it.
     */
    private void applyPlayState(boolean shouldPlay, @Nullable Long seekToPosition) {
        try {
            if (seekToPosition != null) {
                resumePosition = seekToPosition;
            }
            if (shouldPlay) {
                if (seekToPosition != null) {
                    // Apply seek to position if provided
                    seekSafe(seekToPosition);
                }
                startPlayerInternal();
            } else {
                stopInternal();
                Uri uri = sourceUri;
                if (uri != null) {
                    loadSourceInternal(uri);
                }
                prepareInternal();
            }
        } catch (Exception e) {
            reportException(e);
        }
    }

    protected void loadSourceInternal(@NonNull Uri uri) throws IOException {
        setSourceUri(uri);
    }

    /**
     * Self-rescheduling task: each run pushes the position, checks one milestone while the engine
     * plays, then posts itself again after interval until tracking is switched off.
     */
    private class ProgressTracker implements SafeRunnable {

        private final @NonNull AtomicBoolean tracking = new AtomicBoolean(false);
        private final @NonNull AtomicInteger nextQuartile = new AtomicInteger(0);
        private final int interval;

        public ProgressTracker(int interval) {
            this.interval = interval;
        }

        private void stopTracking() {
            tracking.set(false);
            io.bidmachine.rendering.utils.TaskScheduler.cancel(this);
        }

        /**
         * Stops first so a second start, such as repeated resume events, replaces the queued run
         * instead of adding a parallel polling chain.
         */
        private void startTracking() {
            stopTracking();
            tracking.set(true);
            io.bidmachine.rendering.utils.TaskScheduler.post(this);
        }

        private void checkQuartile() {
            Long position = getPositionSafe();
            if (position == null) {
                return;
            }
            long duration = getDuration();
            if (duration <= 0) {
                return;
            }

            // Example: position 4900 of 20000 gives 24.5 percent, and with nextQuartile 1 the
            // threshold is 1*25-1 = 24, so onFirstQuartile fires. For 0 the threshold is -1, so
            // the impression comes on the first check; 4 needs more than 99 percent.
            float progressPercent = (position * 100f) / duration;
            int quartile = nextQuartile.get();
            if (progressPercent > (quartile * 25f - 1)) {
                switch (quartile) {
                    case 0:
                        notifyImpression();
                        break;
                    case 1:
                        notifyFirstQuartile();
                        break;
                    case 2:
                        notifyMidpoint();
                        break;
                    case 3:
                        notifyThirdQuartile();
                        break;
                    case 4:
                        notifyFinished();
                        break;
                }
                // One milestone per run, so after a seek past several they fire in order on
                // successive runs. After 4 the threshold is 124 percent, so nothing more fires
                // until replay resets the counter.
                nextQuartile.incrementAndGet();
            }
        }

        private void resetQuartile() {
            nextQuartile.set(0);
        }

        @Override
        public void onError(Throwable e) {
            SafeRunnableDefaults.onError(this, e);
        }

        @Override
        public void run() {
            ActionRunner.runSafely(this);
        }

        @Override
        public void onRun() {
            // Checked each run, so a run that was not cancelled neither reports nor reposts once
            // tracking is off.
            if (!tracking.get()) {
                return;
            }
            if (isPlayingSafe()) {
                checkQuartile();
            }
            updatePosition(getPositionSafe());
            io.bidmachine.rendering.utils.TaskScheduler.postDelayed(this, interval);
        }
    }
}
