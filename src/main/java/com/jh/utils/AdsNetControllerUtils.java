package com.jh.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Runs the platform managers' ad requests as named tasks on the main looper. A task added while
 * one of the same name still waits replaces it, so a burst of load calls makes one request.
 */
public class AdsNetControllerUtils {

    public interface TaskCallBackRunnable {
        void taskTimeDown();
    }

    private static volatile AdsNetControllerUtils instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<String, Runnable> pending = new HashMap<>();

    public static AdsNetControllerUtils getInstance() {
        if (instance == null) {
            synchronized (AdsNetControllerUtils.class) {
                if (instance == null) {
                    instance = new AdsNetControllerUtils();
                }
            }
        }
        return instance;
    }

    private AdsNetControllerUtils() {
    }

    public synchronized void addTimeTask(final String name, final TaskCallBackRunnable task) {
        Runnable old = pending.remove(name);
        if (old != null) {
            main.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (AdsNetControllerUtils.this) {
                    pending.remove(name);
                }
                task.taskTimeDown();
            }
        };
        pending.put(name, run);
        main.post(run);
    }
}
