/*
 * Wraps a single MaxAppOpenAd behind a lazily created singleton: loadHotSplash builds or reuses
 * the ad for a unit id and starts a request, and showHotSplash displays it once ready. Each MAX
 * callback goes to whichever listener is set when the callback fires, so listeners may be set
 * before or after loading. Two volatile flags carry the state: requesting lasts from a load call
 * to its load result, and showing lasts from a successful show call until the ad is hidden or
 * fails to display.
 */
package com.jh.adapters;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

/**
 * The hot splash: one MAX app-open ad, loaded for the zone's ad unit and shown when the app comes
 * back to the foreground. It hands the ad's callbacks to the listeners MaxAdsManager sets, and
 * knows whether a request is running and whether the ad may be on screen.
 */
public class MaxAppOpenAdManager {

    /**
     * Gets the app-open ad's events with each MaxError flattened into its code and message.
     */
    public interface AppOpenSplashListener {
        void onAdLoaded(MaxAd ad);

        void onAdLoadFailed(String adUnitId, int code, String msg);

        void onAdDisplayed(MaxAd ad);

        void onAdDisplayFailed(MaxAd ad, int code, String msg);

        void onAdHidden(MaxAd ad);

        void onAdClicked(MaxAd ad);
    }

    /**
     * Gets the creative id MAX generates for an ad.
     */
    public interface AdReviewListener {
        void onCreativeIdGenerated(String creativeId, MaxAd ad);
    }

    public interface RevenueListener {
        void onAdRevenuePaid(MaxAd ad);
    }

    /**
     * Volatile so another thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile MaxAppOpenAdManager instance;

    private Context context;
    private MaxAppOpenAd appOpenAd;
    private String adUnitId;
    private AppOpenSplashListener adListener;
    private AdReviewListener adReviewListener;
    private RevenueListener revenueListener;
    /**
     * Set by every loadHotSplash call and cleared only by the load or load-failed callback.
     */
    private volatile boolean requesting;
    /**
     * Set by a successful showHotSplash and cleared on hide or display failure; display and click
     * events leave it set.
     */
    private volatile boolean showing;

    public static MaxAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (MaxAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new MaxAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private MaxAppOpenAdManager() {
    }

    public void initSplash(Context context) {
        this.context = context;
    }

    public void setAdListener(AppOpenSplashListener listener) {
        this.adListener = listener;
    }

    public void setAdReviewListener(AdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void setRevenueListener(RevenueListener listener) {
        this.revenueListener = listener;
    }

    /** A new ad unit id replaces the ad; the same one requests again. */
    public void loadHotSplash(String unitId) {
        // Example: loading "A" then "B" builds a second MaxAppOpenAd for B and drops A's; loading
        // "A" twice reuses the first ad and only calls loadAd again.
        if (appOpenAd == null || !unitId.equals(adUnitId)) {
            adUnitId = unitId;
            appOpenAd = new MaxAppOpenAd(unitId);
            // The fields are read at callback time rather than captured, so a later setAdListener
            // still gets this ad's events.
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Cleared before notifying, so a listener that calls loadHotSplash again keeps
                    // the flag that call sets.
                    requesting = false;
                    if (adListener != null) {
                        adListener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdLoadFailed(String id, MaxError error) {
                    requesting = false;
                    if (adListener != null) {
                        adListener.onAdLoadFailed(id, error.getCode(), error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if (adListener != null) {
                        adListener.onAdDisplayed(ad);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure ends the showing state just as hiding does.
                    showing = false;
                    if (adListener != null) {
                        adListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    showing = false;
                    if (adListener != null) {
                        adListener.onAdHidden(ad);
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (adListener != null) {
                        adListener.onAdClicked(ad);
                    }
                }
            });
            appOpenAd.setRevenueListener(ad -> {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            });
            appOpenAd.setAdReviewListener((creativeId, ad) -> {
                if (adReviewListener != null) {
                    adReviewListener.onCreativeIdGenerated(creativeId, ad);
                }
            });
        }
        // Set even when the ad is reused, so each call counts as running until a load callback
        // arrives.
        requesting = true;
        appOpenAd.loadAd();
    }

    /** Shows the loaded ad; false when none is ready. */
    public boolean showHotSplash() {
        // Without a ready ad nothing is shown and showing stays unchanged.
        if (appOpenAd == null || !appOpenAd.isReady()) {
            return false;
        }
        // Set before showAd so a hide or failure callback fired during the call is not overwritten
        // afterwards.
        showing = true;
        appOpenAd.showAd();
        return true;
    }

    public boolean isRequestHotSplash() {
        return requesting;
    }

    /** While the app-open ad is on screen, the app's own activity may be under it. */
    public boolean isPossiblyShowActivity() {
        return showing;
    }
}
