package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

/**
 * A rewarded video slot (VIDEO, VIDEO3) under the default request rule: the interstitial
 * controller's waterfall over rewarded video adapters, which also tell the listener that the video
 * completed and earned its reward.
 */
public class VideoController extends InterstitialController implements DAUVideoCoreListener {

    public VideoController(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        super(config, context, listener);
    }

    @Override
    protected Class<?> getAdapterBase() {
        return DAUVideoAdapter.class;
    }

    @Override
    public void onVideoCompleted(DAUAdsAdapter adapter) {
        listener.onVideoCompleted(config.adzCode);
    }

    @Override
    public void onVideoRewarded(DAUAdsAdapter adapter, String rewardInfo) {
        listener.onVideoRewarded(config.adzCode, rewardInfo);
    }

    /**
     * The game's video button was clicked.
     */
    public void reportVideoClick() {
        DAULogger.LogDByDebug(getAdzCode() + " video button clicked, loaded " + isLoaded());
    }
}
