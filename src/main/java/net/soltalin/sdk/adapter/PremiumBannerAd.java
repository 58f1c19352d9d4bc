/*
 * Adapts one banner request from Google Mobile Ads mediation. load() resolves the mediation unit
 * ID to an AdUnitConfig on a background thread, then switches to the main thread, where an AdView
 * is built with the configured Google ad unit ID and the requested size. The inner listener turns
 * AdView events into mediation callbacks and ReportManager events. adCallback stays null until the
 * first successful load, and each forwarding event checks it. placementId and unionId are set
 * before loading and are attached to every report.
 */
package net.soltalin.sdk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.AdUnitConfigProvider;
import app.util.AdUnitConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.jh.report.ReportManager;

/**
 * Handles loading of banner ads through AdMob mediation.
 * - fetchConfig() runs on a background thread via BackgroundExecutor
 * - onConfigReady() runs on the main thread
 * - the AdView is created in loadAdView() once the config is ready
 */
public class PremiumBannerAd implements MediationBannerAd {

    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    private MediationBannerAdCallback adCallback;
    private AdView adView;
    private String placementId;
    private String unionId;

    public PremiumBannerAd(MediationBannerAdConfiguration adConfiguration,
                           MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
        // Bundle.getString returns null when the extra is absent, so unionId can be null in every
        // report.
        this.unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
    }

    /**
     * Starts loading; the config is fetched on a background thread.
     */
    public void load(String adUnitId) {
        placementId = adUnitId;
        // The handler is created here, bound to the main looper, so the background lookup can post
        // its result back to the thread that must build the AdView.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(() -> fetchConfig(adUnitId, mainHandler));
    }

    /**
     * Background thread: fetch the config, then post it to the main thread.
     */
    private void fetchConfig(String adUnitId, Handler mainHandler) {
        AdUnitConfig config = AdUnitConfigProvider.getInstance().getConfig(adUnitId, adConfiguration.getContext());
        // The config is posted even when it is null; loadAdView handles the null case on the main
        // thread.
        mainHandler.post(() -> onConfigReady(config));
    }

    /**
     * Main thread: create the AdView and load the ad.
     */
    private void onConfigReady(AdUnitConfig config) {
        loadAdView(config);
    }

    /**
     * Creates the AdView with the resolved Google ad unit ID and loads it.
     */
    private void loadAdView(AdUnitConfig config) {
        // On a null config no AdView is created, so getView() returns its empty placeholder view.
        if (config == null) {
            SoltaLinAdapter.logDebug("[Banner] No config found for adunit");
            loadCallback.onFailure(new AdError(
                    SoltaLinAdapter.ERROR_CODE_NO_CONFIG,
                    "Failed to fetch config for adunit", SoltaLinAdapter.ERROR_DOMAIN));
            return;
        }
        SoltaLinAdapter.logDebug("[Banner] Loading ad with unit: " + config.getGoogleAdUnitId());
        adView = new AdView(adConfiguration.getContext());
        adView.setAdUnitId(config.getGoogleAdUnitId());
        adView.setAdSize(adConfiguration.getAdSize());
        adView.setAdListener(new BannerAdListener());

        // The request is reported before loadAd, so the request event comes before any success or
        // error event from the listener.
        ReportManager.getInstance().reportRequestAd(placementId, unionId);

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public View getView() {
        // Returns a new empty View while the AdView does not exist yet, so callers never receive
        // null.
        return adView != null ? adView : new View(adConfiguration.getContext());
    }

    private class BannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            SoltaLinAdapter.logDebug("[Banner] Ad loaded successfully");
            // If onAdLoaded fires again for the same AdView, onSuccess is not called a second
            // time. The success report is still sent on each load.
            if (adCallback == null) {
                adCallback = loadCallback.onSuccess(PremiumBannerAd.this);
            }
            ReportManager.getInstance().reportRequestAdScucess(placementId, unionId);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            SoltaLinAdapter.logDebug("[Banner] Ad failed to load: " + loadAdError.getMessage());
            // After a successful load, later failures are not sent to loadCallback, but they are
            // still reported.
            if (adCallback == null) {
                loadCallback.onFailure(new AdError(
                        SoltaLinAdapter.ERROR_CODE_AD_LOAD_FAILED,
                        loadAdError.getMessage(), SoltaLinAdapter.ERROR_DOMAIN));
            }
            ReportManager.getInstance().reportRequestAdError(placementId, loadAdError.getCode(), loadAdError.getMessage(), unionId);
        }

        @Override
        public void onAdOpened() {
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (adCallback != null) {
                adCallback.reportAdClicked();
            }
            // Uses the response ID of the last loaded ad, or an empty string when there is no
            // response info.
            String adId = (adView != null && adView.getResponseInfo() != null)
                    ? adView.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportClickAd(placementId, adId, unionId);
        }

        @Override
        public void onAdImpression() {
            if (adCallback != null) {
                adCallback.reportAdImpression();
            }
            String adId = (adView != null && adView.getResponseInfo() != null)
                    ? adView.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportShowAd(placementId, adId, unionId);
        }
    }
}
