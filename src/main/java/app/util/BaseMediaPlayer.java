package app.util;

/**
 * Base implementation of media player interface with listener notifications.
 * 
 * <p>This abstract class provides a foundation for media player implementations by
 * handling common operations such as:
 * <ul>
 *   <li>Storing and managing event listeners (start, stop, completion, progress, touch, gesture, view rect)</li>
 *   <li>Safely notifying listeners with exception handling to prevent crashes</li>
 *   <li>Looping state management</li>
 * </ul>
 * 
 * <p>Subclasses should extend this class and implement the actual playback logic,
 * calling the notification methods at appropriate times during playback.
 * 
 * @see VideoPlayer
 */
public abstract class BaseMediaPlayer implements VideoPlayer {
    /**
     * One listener per kind; setting a new one replaces the old, and null turns that notification
     * off.
     */
    private VideoPlayer.StartListener startListener;
    private VideoPlayer.StopListener stopListener;
    private VideoPlayer.CompletionListener completionListener;
    private VideoPlayer.ProgressListener progressListener;
    private VideoPlayer.TouchListener touchListener;
    private VideoPlayer.GestureListener gestureListener;
    private VideoPlayer.RectListener rectListener;

    /**
     * Whether the media should loop; off by default.
     * Can be enabled by calling {@link #setLooping(boolean)}.
     */
    protected boolean looping = false;

    @Override
    public final void setProgressListener(VideoPlayer.ProgressListener l) {
        this.progressListener = l;
    }

    @Override
    public final void setCompletionListener(VideoPlayer.CompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public final void setStartListener(VideoPlayer.StartListener l) {
        this.startListener = l;
    }

    @Override
    public final void setStopListener(VideoPlayer.StopListener l) {
        this.stopListener = l;
    }

    /**
     * Resets all listener references to null.
     * 
     * <p>Call this method when disposing of the player to prevent memory leaks.
     */
    public void reset() {
        // Only listeners are cleared; the looping flag keeps its current value.
        completionListener = null;
        progressListener = null;
        stopListener = null;
        startListener = null;
        rectListener = null;
        gestureListener = null;
        touchListener = null;
    }

    /**
     * Notifies the start listener.
     * 
     * <p>Exceptions thrown by the listener are caught and suppressed to prevent
     * crashes in the player.
     */
    protected final void notifyStarted() {
        try {
            if (startListener != null) startListener.onStart(this);
        } catch (Throwable t) {
        }
    }

    /**
     * Notifies the stop listener.
     * 
     * <p>Exceptions thrown by the listener are caught and suppressed to prevent
     * crashes in the player.
     */
    protected final void notifyStopped() {
        try {
            if (stopListener != null) stopListener.onStop(this);
        } catch (Throwable t) {
        }
    }

    /**
     * Notifies the completion listener.
     */
    protected final void notifyCompleted() {
        // A throwing completion listener is swallowed like the others, so nothing propagates to
        // the player.
        try {
            if (completionListener != null) completionListener.onComplete(this);
        } catch (Throwable t) {
        }
    }

    /**
     * Sets whether the player should loop (replay) when completed.
     *
     * @param loop true to enable looping, false to play once
     */
    @Override
    public void setLooping(boolean loop) {
        // Only stores the flag; no code in this class reads it.
        looping = loop;
    }

    /**
     * Notifies progress listener of playback progress update.
     *
     * @param position the value passed on to the listener
     */
    protected final void notifyProgress(int position) {
        try {
            if (progressListener != null) progressListener.onProgress(this, position);
        } catch (Throwable t) {
        }
    }

    /**
     * Sets the gesture listener for handling player interactions.
     *
     * @param l the listener to notify when gestures occur
     */
    @Override
    public final void setGestureListener(VideoPlayer.GestureListener l) {
        this.gestureListener = l;
    }

    /**
     * Sets the rect listener for tracking player view position.
     *
     * @param l the listener to notify when player view rectangle changes
     */
    @Override
    public final void setRectListener(VideoPlayer.RectListener l) {
        this.rectListener = l;
    }

    /**
     * Sets the touch listener for handling touch events.
     *
     * @param l the listener to notify of touch events
     */
    @Override
    public final void setTouchListener(VideoPlayer.TouchListener l) {
        this.touchListener = l;
    }

    /**
     * Notifies rect listener of player position changes.
     * 
     * @param left the left coordinate
     * @param top the top coordinate
     * @param right the right coordinate
     * @param bottom the bottom coordinate
     */
    protected final void notifyRect(int left, int top, int right, int bottom) {
        try {
            // Coordinates are passed on unchanged, in left, top, right, bottom order.
            if (rectListener != null) rectListener.onRectChanged(this, left, top, right, bottom);
        } catch (Throwable t) {
        }
    }

    /**
     * Notifies touch listener of touch event.
     * 
     * @param x the x coordinate of touch
     * @param y the y coordinate of touch
     * @return true if event was consumed, false otherwise
     */
    protected final boolean notifyTouch(int x, int y) {
        try {
            // A null listener, a false result or a thrown exception all count as not consumed.
            if (touchListener != null && touchListener.onTouch(this, x, y)) return true;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Notifies gesture listener of gesture event.
     * 
     * @param direction the first value passed on to the listener
     * @param distance the second value passed on to the listener
     * @return true if event was consumed, false otherwise
     */
    protected final boolean notifyGesture(int direction, int distance) {
        try {
            // A null listener, a false result or a thrown exception all count as not consumed.
            if (gestureListener != null && gestureListener.onGesture(this, direction, distance))
                return true;
        } catch (Throwable t) {
        }
        return false;
    }
}
