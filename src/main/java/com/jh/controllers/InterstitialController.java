package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialVideoListener;

/**
 * An interstitial slot (INTERSTITAL, INTERSTITAL4, INTERSTITAL5) under the default request rule:
 * the slot's waterfall of interstitial adapters. Its events reach the listener under the slot's
 * code.
 */
public class InterstitialController extends BaseAdController implements DAUInterstitialCoreListener {
    protected final DAUInterstitialVideoListener listener;

    public InterstitialController(DAUInterstitialConfig config, Context context, DAUInterstitialVideoListener listener) {
        this((DAUAdzBaseConfig) config, context, listener);
    }

    protected InterstitialController(DAUAdzBaseConfig config, Context context, DAUInterstitialVideoListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        this.listener = listener;
        init(context);
    }

    @Override
    protected Class<?> getAdapterBase() {
        return DAUInterstitialAdapter.class;
    }

    /**
     * The price of the ad that would show now, 0 when none is loaded.
     */
    public Double getBestCachePrice() {
        DAUAdsAdapter adapter = selectAdapter();
        return adapter != null && adapter.isLoaded() ? adapter.getAdPrice() : 0.0;
    }

    /**
     * Shows the loaded ad: the listener hears which slot, price and platform showed, or that
     * nothing was there to show.
     */
    public void show(DAUInterstitialVideoListener.DAUTryShowListener showListener) {
        DAUAdsAdapter adapter = takeShowAdapter(true);
        if (adapter == null) {
            showListener.onTryShowFailed(config.adzCode, "no loaded ad");
            return;
        }
        showListener.onTryShowSuccess(config.adzCode, adapter.getAdPrice(), adapter.getAdPlatId(),
                adapter.getClass().getSimpleName());
        adapter.startShowAd();
    }

    @Override
    protected void notifyGameLoad() {
        listener.onAdLoad(config.adzCode);
    }

    @Override
    protected void notifyGameLoadFailed(String error) {
        listener.onAdLoadFailed(config.adzCode, error);
    }

    @Override
    protected void notifyGameShow() {
        listener.onShowAd(config.adzCode);
    }

    @Override
    protected void notifyGameClick() {
        listener.onClickAd(config.adzCode);
    }

    @Override
    protected void notifyGameClose() {
        listener.onCloseAd(config.adzCode);
    }
}
