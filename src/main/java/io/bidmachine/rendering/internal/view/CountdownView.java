/*
 * Counts down on the main thread with a Handler and measures elapsed time with uptimeMillis
 * instead of counting ticks, so a late tick does not add drift. remaining holds the time left as
 * of resumedAt; start, pause and tick each fold the elapsed time into it. Ticks come at most a
 * second apart, and the listener hears onFinish once when remaining reaches zero.
 */
package io.bidmachine.rendering.internal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows the seconds left of a countdown and tells its listener when it reaches zero. Pausing keeps
 * the time left; reset goes back to the full duration.
 */
public class CountdownView extends TextView {

    public interface CountdownListener {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in pause cancels exactly the pending tick.
     */
    private final Runnable tick = this::tick;
    @Nullable
    private CountdownListener listener;
    private int duration;
    private long remaining;
    private long resumedAt;
    private boolean running;

    public CountdownView(@NonNull Context context) {
        super(context);
    }

    public void setListener(@Nullable CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * The time to count down from, in milliseconds.
     */
    public void setDuration(int durationMs) {
        pause();
        duration = durationMs;
        remaining = durationMs;
        show();
    }

    public void start() {
        // Ignored while already running or when nothing is left. After reaching zero, reset or
        // setDuration is needed before start does anything.
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        // The first tick comes after min(1000, remaining). With 2500 ms left it comes at 1000 ms
        // and leaves 1500.
        handler.postDelayed(tick, Math.min(1000, remaining));
    }

    public void pause() {
        if (running) {
            remaining -= SystemClock.uptimeMillis() - resumedAt;
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public void reset() {
        pause();
        remaining = duration;
        show();
    }

    public void release() {
        pause();
        listener = null;
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        remaining -= now - resumedAt;
        resumedAt = now;
        if (remaining > 0) {
            show();
            handler.postDelayed(tick, Math.min(1000, remaining));
            return;
        }
        remaining = 0;
        running = false;
        show();
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void show() {
        // Rounds up to whole seconds: 1500 ms shows 2, 1 ms shows 1 and 0 shows 0.
        setText(String.valueOf((remaining + 999) / 1000));
    }
}
