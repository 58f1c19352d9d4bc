package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the app's time in the foreground: each TICK_SECONDS of it, the listener is told the
 * foreground seconds so far and the tick's length. The count pauses in the background; it starts
 * when a listener is set.
 */
public class OnlineTimeTicker {
    static final int TICK_SECONDS = 60;
    private static final OnlineTimeTicker INSTANCE = new OnlineTimeTicker();

    public interface OnTickListener {
        void onTick(Long durationSeconds, int tickSeconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private OnTickListener listener;
    private long durationSeconds;
    private boolean registered;

    public static OnlineTimeTicker getInstance() {
        return INSTANCE;
    }

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
        if (!registered) {
            registered = true;
            AppLifecycleHub.from(AppContextProvider.getContext()).addCallback(new AppLifecycleCallback() {
                @Override
                public void onAppEnterForeground() {
                    schedule();
                }

                @Override
                public void onAppEnterBackground() {
                    handler.removeCallbacks(tick);
                }
            });
        }
        if (!AppContextProvider.isAppInBackground()) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_SECONDS * 1000L);
    }

    private void onTick() {
        durationSeconds += TICK_SECONDS;
        schedule();
        if (listener != null) {
            listener.onTick(durationSeconds, TICK_SECONDS);
        }
    }
}
