package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.ConsentChecker;

import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of each network's SDK initialiser (one singleton per network). initSDK starts the
 * network's init once, through initPlatforSDK with the id it is given in FIRSTID; listeners that ask
 * while it runs wait for its outcome, and later ones hear at once that it is done. The subclass
 * reports the outcome with OnInitSuccess / OnInitFaile from any thread; listeners hear it on the
 * main thread. After a failure the next initSDK starts the init again.
 */
public abstract class AppBaseInitManager {

    public interface OnInitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }

    protected String TAG = getClass().getSimpleName() + " ";
    protected String FIRSTID = "";
    protected String initErrorMsg = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnInitListener> waiting = new ArrayList<>();
    private volatile boolean init;
    private boolean initing;

    public abstract void initPlatforSDK(Context context);

    public boolean isInit() {
        return init;
    }

    public void initSDK(Context context, String firstId, OnInitListener listener) {
        boolean done;
        synchronized (this) {
            done = init;
            if (!done) {
                if (listener != null) {
                    waiting.add(listener);
                }
                if (initing) {
                    return;
                }
                initing = true;
                FIRSTID = firstId;
            }
        }
        if (done) {
            deliver(listener, true, "");
            return;
        }
        log("init start");
        initPlatforSDK(context);
    }

    protected void OnInitSuccess(String result) {
        log("init success");
        finish(true, result);
    }

    protected void OnInitFaile(String error) {
        log("init fail " + error);
        finish(false, error);
    }

    private void finish(boolean success, String result) {
        List<OnInitListener> listeners;
        synchronized (this) {
            init = success;
            initing = false;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnInitListener listener : listeners) {
            deliver(listener, success, result);
        }
    }

    private void deliver(OnInitListener listener, boolean success, Object result) {
        if (listener == null) {
            return;
        }
        Runnable call = () -> {
            if (success) {
                listener.onInitSucceed(result);
            } else {
                listener.onInitFail(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }

    protected void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Whether the network takes the user's GDPR answers (in the EEA or not, personal ads allowed or
     * not) from the consent dialog: only once the dialog has left them, for they are read once and
     * kept. Until then the network is started with its plain consent.
     */
    protected boolean isExecuteStableGDPR(Context context) {
        return ConsentChecker.hasConsentResult(context);
    }
}
