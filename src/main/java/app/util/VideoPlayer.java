package app.util;

/**
 * A video player as its users see it: the listeners it reports playback, touches and its place on
 * screen to, and whether it loops. BaseMediaPlayer keeps the listeners for implementations.
 */
public interface VideoPlayer {
    void setProgressListener(ProgressListener listener);

    void setCompletionListener(CompletionListener listener);

    void setStartListener(StartListener listener);

    void setStopListener(StopListener listener);

    void setLooping(boolean loop);

    void setGestureListener(GestureListener listener);

    void setRectListener(RectListener listener);

    void setTouchListener(TouchListener listener);

    interface StartListener {
        void onStart(VideoPlayer player);
    }

    interface StopListener {
        void onStop(VideoPlayer player);
    }

    interface CompletionListener {
        void onComplete(VideoPlayer player);
    }

    interface ProgressListener {
        void onProgress(VideoPlayer player, int position);
    }

    /**
     * True when the touch was consumed.
     */
    interface TouchListener {
        boolean onTouch(VideoPlayer player, int x, int y);
    }

    /**
     * True when the gesture was consumed.
     */
    interface GestureListener {
        boolean onGesture(VideoPlayer player, int direction, int distance);
    }

    interface RectListener {
        void onRectChanged(VideoPlayer player, int left, int top, int right, int bottom);
    }
}
