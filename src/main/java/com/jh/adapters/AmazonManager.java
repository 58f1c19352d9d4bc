package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.utils.DAULogger;

/**
 * Hooks Amazon's pre-bid into a zone's MAX ads when the zone lists Amazon slot ids (amazonIds).
 * Amazon's ad SDK is not in this build, so no Amazon bid reaches MAX: a zone with Amazon slots is
 * logged and its MAX ads load without one.
 */
public class AmazonManager {
    private static volatile AmazonManager instance;

    public static AmazonManager getInstance() {
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager();
                }
            }
        }
        return instance;
    }

    private AmazonManager() {
    }

    public void addMaxAmazonBanner(Context context, DAUBannerConfig config, MaxJhBannerView adView) {
        logWithoutAmazon(config);
    }

    public void addMaxAmazonInterstitial(Context context, DAUInterstitialConfig config, MaxInterstitialAd ad) {
        logWithoutAmazon(config);
    }

    public void addMaxAmazonVideo(Context context, DAUVideoConfig config, MaxRewardedAd ad) {
        logWithoutAmazon(config);
    }

    private void logWithoutAmazon(DAUAdzBaseConfig config) {
        if (config != null && !TextUtils.isEmpty(config.amazonIds)) {
            DAULogger.LogDByDebug("AmazonManager " + config.adzCode + " lists Amazon slots " + config.amazonIds
                    + ", but no Amazon SDK is in this build");
        }
    }
}
