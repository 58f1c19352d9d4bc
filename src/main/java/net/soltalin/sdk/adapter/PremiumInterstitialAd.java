/*
 * Adapts one interstitial request. load() resolves the mediation unit ID to an AdUnitConfig off
 * the main thread, then on the main thread calls InterstitialAd.load with the configured Google ad
 * unit ID. On success the ad is stored, its full-screen callback is attached, and this object is
 * handed to the mediation load callback. The full-screen callback then forwards click, open,
 * close, impression and show-failure events to adCallback and ReportManager. showAd() displays the
 * ad only when given an Activity context after a successful load.
 */
package net.soltalin.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.util.AdUnitConfigProvider;
import app.util.AdUnitConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.jh.report.ReportManager;

/**
 * Handles loading of interstitial ads through AdMob mediation.
 * Follows the same pattern as PremiumBannerAd:
 * - fetchConfig() runs on a background thread via BackgroundExecutor
 * - loadInterstitial() runs on the main thread once the config is ready
 */
public class PremiumInterstitialAd implements MediationInterstitialAd {

    private final MediationInterstitialAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;
    private MediationInterstitialAdCallback adCallback;
    private InterstitialAd interstitialAd;
    private String placementId;
    private String unionId;

    public PremiumInterstitialAd(MediationInterstitialAdConfiguration adConfiguration,
                                 MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
        // Bundle.getString returns null when the extra is missing, so unionId can be null in every
        // report.
        this.unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
    }

    /**
     * Starts loading; the config is fetched on a background thread.
     */
    public void load(String adUnitId) {
        placementId = adUnitId;
        // The main-looper handler is created on the calling thread and captured by the background
        // lambda, so the load result is delivered back on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(() -> fetchConfig(adUnitId, mainHandler));
    }

    /**
     * Background thread: fetch the config, then post it to the main thread.
     */
    private void fetchConfig(String adUnitId, Handler mainHandler) {
        AdUnitConfig config = AdUnitConfigProvider.getInstance().getConfig(adUnitId, adConfiguration.getContext());
        mainHandler.post(() -> onConfigReady(config));
    }

    /**
     * Main thread: load the actual AdMob interstitial ad.
     */
    private void onConfigReady(AdUnitConfig config) {
        loadInterstitial(config);
    }

    /**
     * Loads the AdMob InterstitialAd with the resolved Google ad unit ID.
     * If config is null, reports the failure immediately.
     */
    private void loadInterstitial(AdUnitConfig config) {
        // A null config means the lookup gave nothing. The failure is reported with code 101 and
        // InterstitialAd.load is never called.
        if (config == null) {
            SoltaLinAdapter.logDebug("[Interstitial] No config found for adunit");
            loadCallback.onFailure(new AdError(
                    SoltaLinAdapter.ERROR_CODE_NO_CONFIG,
                    "Failed to fetch config for adunit", SoltaLinAdapter.ERROR_DOMAIN));
            return;
        }
        SoltaLinAdapter.logDebug("[Interstitial] Loading ad with unit: " + config.getGoogleAdUnitId());
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();
        // The request is reported before InterstitialAd.load, so it comes before the success or
        // error report from the callback below.
        ReportManager.getInstance().reportRequestAd(placementId, unionId);

        InterstitialAd.load(adConfiguration.getContext(),
                config.getGoogleAdUnitId(),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        SoltaLinAdapter.logDebug("[Interstitial] Ad loaded successfully");
                        // The ad is stored before onSuccess, so showAd() finds it as soon as the
                        // mediation layer can call it.
                        interstitialAd = ad;
                        // The full-screen callback is attached before onSuccess returns, so it is
                        // in place before any show can start.
                        attachFullScreenCallback(ad);
                        // adCallback is assigned from onSuccess. Full-screen events that arrive
                        // before this are dropped by the null checks below.
                        adCallback = loadCallback.onSuccess(PremiumInterstitialAd.this);
                        ReportManager.getInstance().reportRequestAdScucess(placementId, unionId);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        SoltaLinAdapter.logDebug("[Interstitial] Ad failed to load: " + loadAdError.getMessage());
                        // Unlike the banner listener, this path has no adCallback check, because
                        // this callback belongs to a single load attempt.
                        loadCallback.onFailure(new AdError(
                                SoltaLinAdapter.ERROR_CODE_AD_LOAD_FAILED,
                                loadAdError.getMessage(), SoltaLinAdapter.ERROR_DOMAIN));
                        ReportManager.getInstance().reportRequestAdError(placementId, loadAdError.getCode(), loadAdError.getMessage(), unionId);
                    }
                });
    }

    /**
     * The parameter shadows the field, so every interstitialAd inside the callback means the ad
     * passed in, which is the ad just loaded.
     */
    private void attachFullScreenCallback(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (adCallback != null) {
                    adCallback.reportAdClicked();
                }
                String adId = (interstitialAd != null && interstitialAd.getResponseInfo() != null)
                        ? interstitialAd.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportClickAd(placementId, adId, unionId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The close report is sent before onAdClosed is forwarded, so it is recorded even
                // if the mediation callback throws.
                ReportManager.getInstance().reportCloseAd(placementId, unionId);
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(adError);
                }
                // The Google show error is reported with its own code and message, not mapped to
                // the adapter's error codes.
                ReportManager.getInstance().reportShowAdAdError(placementId, adError.getCode(), adError.getMessage(), unionId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (adCallback != null) {
                    adCallback.onAdOpened();
                }
            }

            @Override
            public void onAdImpression() {
                if (adCallback != null) {
                    adCallback.reportAdImpression();
                }
                String adId = (interstitialAd != null && interstitialAd.getResponseInfo() != null)
                        ? interstitialAd.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportShowAd(placementId, adId, unionId);
            }
        });
    }

    @Override
    public void showAd(@NonNull Context context) {
        SoltaLinAdapter.logDebug("[Interstitial] Showing ad");
        // A show needs an Activity. Any other context gets a show failure with code 102, and
        // nothing is displayed.
        if (!(context instanceof Activity)) {
            SoltaLinAdapter.logDebug("[Interstitial] showAd failed: context is not an Activity");
            if (adCallback != null) {
                adCallback.onAdFailedToShow(new AdError(
                        SoltaLinAdapter.ERROR_CODE_AD_LOAD_FAILED,
                        "Context is not an Activity", SoltaLinAdapter.ERROR_DOMAIN));
            }
            return;
        }
        // With no loaded ad, showAd does nothing and raises no callback.
        if (interstitialAd != null) {
            // postShowTimeOut is called immediately before show, with the same placement and union
            // IDs as the other reports.
            ReportManager.getInstance().postShowTimeOut(placementId, unionId);
            interstitialAd.show((Activity) context);
        }
    }
}
