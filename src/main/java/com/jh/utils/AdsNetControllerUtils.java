package com.jh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.util.AppContextProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds ad requests back while the device has no network: a task added while offline waits (one
 * per key, the latest replacing an earlier one) and runs on the main thread once the network is
 * back.
 */
public class AdsNetControllerUtils {
    private static volatile AdsNetControllerUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TaskCallBackRunnable> waiting = new LinkedHashMap<>();
    private boolean watching;

    public interface TaskCallBackRunnable {
        void taskTimeDown();
    }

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

    /**
     * True while the device has a connected network.
     */
    public boolean getNetStatus() {
        ConnectivityManager manager = (ConnectivityManager) AppContextProvider.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ad requests stop while there is no network.
     */
    public boolean isStopRequestWithNoNet() {
        return !getNetStatus();
    }

    public void addTimeTask(String key, TaskCallBackRunnable task) {
        if (!isStopRequestWithNoNet()) {
            task.taskTimeDown();
            return;
        }
        synchronized (waiting) {
            waiting.put(key, task);
            if (!watching) {
                watching = true;
                mainHandler.postDelayed(this::runWhenOnline, 5000);
            }
        }
    }

    private void runWhenOnline() {
        Map<String, TaskCallBackRunnable> ready;
        synchronized (waiting) {
            if (isStopRequestWithNoNet()) {
                mainHandler.postDelayed(this::runWhenOnline, 5000);
                return;
            }
            watching = false;
            ready = new LinkedHashMap<>(waiting);
            waiting.clear();
        }
        for (TaskCallBackRunnable task : ready.values()) {
            task.taskTimeDown();
        }
    }
}
