/*
 * A platform manager for tests. register wraps a fresh instance in a one-entry map under
 * "DAUAdsManagerADV", hands it to the manager singleton and returns it, so a test can set prices
 * and read back what it recorded. getAdRate answers from the prices map; setAdzConfigs keeps the
 * last map; interstitial and video loads append "code #id" in call order. The other overrides do
 * nothing or return false.
 */
package com.jh.sdk;

import android.content.Context;
import android.view.ViewGroup;

import app.util.AdPlatformBase;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A platform manager for the tests: it records the slots the engine hands it and answers the
 * prices it is given.
 */
public class PricedManager extends AdPlatformBase {
    /**
     * Keyed by zone code, such as "INTERSTITAL" or "VIDEO"; tests fill it before asking for price
     * comparisons.
     */
    final Map<String, Double> prices = new HashMap<>();
    /**
     * Tests compare this list whole, so both order and repeats matter.
     */
    final List<String> loaded = new ArrayList<>();
    /**
     * Stays null until the manager hands over a slot map.
     */
    Map<String, DAUAdzBaseConfig> lastConfigs;

    /**
     * Each call builds a new instance, so tests call it before setting slots up for the loads to
     * be recorded here.
     */
    static PricedManager register() {
        PricedManager manager = new PricedManager();
        HashMap<String, AdPlatformBase> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", manager);
        DAUAdzManager.getInstance().initManagerClass(managers);
        return manager;
    }

    @Override
    public double getAdRate(String adzCode) {
        Double price = prices.get(adzCode);
        // A code with no price set answers 0.0.
        return price == null ? 0.0 : price;
    }

    @Override
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> adzConfigs) {
        lastConfigs = adzConfigs;
    }

    @Override
    public void loadInterstitialPlatform(DAUInterstitialConfig config, Context context, DAUInterstitialVideoListener listener) {
        // For example zone INTERSTITAL with id 111 records "INTERSTITAL #111".
        loaded.add(config.adzCode + " #" + config.adzId);
    }

    @Override
    public void loadVideoPlatform(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        loaded.add(config.adzCode + " #" + config.adzId);
    }

    @Override
    public void loadBannerPlatform(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup parent) {
    }

    @Override
    public void initAdPlatform(Context context) {
    }

    @Override
    public void setPlatformTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
    }

    @Override
    public void bindTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
    }

    @Override
    public void preloadAdPlatform(Context context) {
    }

    @Override
    public void setPlatformId(String id) {
    }

    @Override
    public void setPlatformKey(String key) {
    }

    @Override
    public boolean isPlatformReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public void resumeAdPlatform(Context context) {
    }

    @Override
    public void releaseAdPlatform() {
    }

    @Override
    public void onPlatformDestroy() {
    }

    @Override
    public boolean isPlatformShowing() {
        return false;
    }
}
