package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUNativeOverConfig;
import com.jh.listenser.DAUNativeOverAdsListener;

/**
 * The native-over slot (NATIVE_OVER). No network adapter serves native-over ads in this SDK, so
 * its waterfall finds no adapter and nothing loads; the listener has no callbacks yet.
 */
public class DAUNativeOverController extends BaseAdController {

    public DAUNativeOverController(DAUNativeOverConfig config, Context context, DAUNativeOverAdsListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        init(context);
    }

    public void show() {
        DAUAdsAdapter adapter = takeShowAdapter(true);
        if (adapter != null) {
            adapter.startShowAd();
        }
    }

    /**
     * Plays the shown ad again (its media resumes).
     */
    public void playNativeOverAds() {
        resume();
    }

    public void stopNativeOverAds() {
        pause();
    }
}
