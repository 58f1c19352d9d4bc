package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;

/**
 * The base of every network adapter: one network's entry (adPlatConfig) in one slot (adzConfig).
 * A controller asks it to request an ad, to show the loaded ad, and to drop it when done; the
 * format bases (banner, interstitial, splash ...) add their views and listeners.
 */
public abstract class DAUAdsAdapter {
    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;

    protected DAUAdsAdapter(Context context, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /**
     * Starts a request; false when it could not start (for example the SDK is not ready yet).
     */
    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    /**
     * The price of the loaded ad; the configured price unless the network reports one.
     */
    public double getSDKPrice() {
        return adPlatConfig.price;
    }

    public Double getAdPrice() {
        return getSDKPrice();
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public DAUAdPlatDistribConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    public DAUAdzBaseConfig getAdzConfig() {
        return adzConfig;
    }

    public String getAdzCode() {
        return adzConfig.adzCode;
    }

    /** The adzPlat the adapter's price competes under. */
    public int getPriceAdzPlat() {
        return adPlatConfig.adzPlat > 0 ? adPlatConfig.adzPlat : adPlatConfig.platId;
    }
}
