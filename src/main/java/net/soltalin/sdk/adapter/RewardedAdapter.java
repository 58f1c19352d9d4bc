/*
 * Loads and shows a rewarded ad as a mediation adapter, reporting each stage. prepareAd starts the
 * work: it looks up an ad unit config on the background thread, then hands it back to the main
 * thread, where loadAd requests the ad using the config's unit id. A successful load stores the
 * ad, attaches a full-screen listener and takes the event callback that loadCallback.onSuccess
 * returns. That callback is null until then, so every place that forwards an event checks it.
 * Every ReportManager call is keyed by the placement id given to prepareAd and by the union id
 * read from the mediation extras.
 */
package net.soltalin.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.AdUnitConfigProvider;
import app.util.AdUnitConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.report.ReportManager;

public class RewardedAdapter implements MediationRewardedAd {

    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    private final MediationRewardedAdConfiguration adConfiguration;
    private RewardedAd rewardedAd;
    /**
     * Assigned only in onAdLoaded, from the value returned by loadCallback.onSuccess.
     */
    private MediationRewardedAdCallback callback;
    /**
     * Set by prepareAd before any background work starts, so every later report call can read it.
     */
    private String premiumAdUnitId;
    private String unionId;
    public RewardedAdapter(MediationRewardedAdConfiguration adConfiguration,
                           MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback
                           ) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
        // Read once from the mediation extras under "admobUnionId" and sent with every report.
        this.unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
    }

    private void onConfigFetched(AdUnitConfig config) {
        loadAd(config);
    }

    private void onRewardEarned(RewardItem rewardItem) {
        // Reports video completion before the reward, and only after that notifies ReportManager.
        SoltaLinAdapter.logDebug("[Rewarded] User earned reward: " + rewardItem.getAmount() + " " + rewardItem.getType());
        if (callback != null) {
            callback.onVideoComplete();
            callback.onUserEarnedReward();
        }
        ReportManager.getInstance().reportVideoCompleted(premiumAdUnitId,unionId );
    }

    @Override
    public void showAd(Context context) {
        SoltaLinAdapter.logDebug("[Rewarded] Showing ad");

        // Showing needs an Activity. Any other context fails with code 102, the same code used for
        // load failures.
        if (!(context instanceof android.app.Activity)) {
            SoltaLinAdapter.logDebug("[Rewarded] showAd failed: context is not an Activity");
            if (callback != null) {
                callback.onAdFailedToShow(new AdError(
                        102,
                        "Context is not an Activity",
                        "net.soltalin.sdk.adapter"));
            }
            return;
        }

        // If no ad has loaded yet, the call returns without firing any callback.
        if (rewardedAd != null) {
            ReportManager.getInstance().postShowTimeOut(premiumAdUnitId, unionId);
            rewardedAd.show(
                    (Activity) context,
                    rewardItem -> onRewardEarned(rewardItem));
        }
    }

    private void loadAd(AdUnitConfig config) {
        // A missing config fails with code 101, and no ad request or request report is made.
        if (config == null) {
            SoltaLinAdapter.logDebug("[Rewarded] No config found for adunit");
            AdError error = new AdError(
                    101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter");
            loadCallback.onFailure(error);
            return;
        }
        SoltaLinAdapter.logDebug("[Rewarded] Loading ad with unit: " + config.getGoogleAdUnitId());

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("soltalin-adapter")
                .build();

        // The request is reported before the load starts, so success and error reports follow it.
        ReportManager.getInstance().reportRequestAd(premiumAdUnitId, unionId);

        RewardedAd.load(adConfiguration.getContext(), config.getGoogleAdUnitId(), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        SoltaLinAdapter.logDebug("[Rewarded] Ad loaded successfully");
                        // The ad and its full-screen listener are set before onSuccess. The
                        // listener reads the callback field when each event arrives, so it sees
                        // the value assigned on the next line.
                        rewardedAd = ad;
                        registerFullScreenCallback(ad);
                        callback = loadCallback.onSuccess(RewardedAdapter.this);
                        ReportManager.getInstance().reportRequestAdScucess(premiumAdUnitId, unionId);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError err) {
                        SoltaLinAdapter.logDebug("[Rewarded] Ad failed to load: " + err.getMessage());
                        // The adapter error keeps only the message under code 102. The original
                        // SDK error code goes only to the report.
                        AdError error = new AdError(102, err.getMessage(), "net.soltalin.sdk.adapter");
                        loadCallback.onFailure(error);
                        ReportManager.getInstance().reportRequestAdError(premiumAdUnitId, err.getCode(), err.getMessage(), unionId);
                    }
                });
    }

    // Runs on the background executor; hands the config back to the main thread.
    private void fetchConfig(String placementId, Handler handler) {
        AdUnitConfig config = AdUnitConfigProvider.getInstance().getConfig(placementId, adConfiguration.getContext());
        // Posting to the main looper makes onConfigFetched, loadAd and RewardedAd.load run on the
        // main thread. A null config is passed through and handled in loadAd.
        handler.post(() -> onConfigFetched(config));
    }

    private void registerFullScreenCallback(RewardedAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ReportManager.getInstance().reportCloseAd(premiumAdUnitId, unionId);
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (callback != null) {
                    callback.onAdFailedToShow(adError);
                }
                // The error is forwarded first and then reported with its own code and message.
                ReportManager.getInstance().reportShowAdAdError(premiumAdUnitId, adError.getCode(), adError.getMessage(), unionId);
            }

            @Override
            public void onAdImpression() {
                if (callback != null) {
                    callback.reportAdImpression();
                }
                // Falls back to an empty request id when the response info is missing.
                String requestId = ad != null && ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportShowAd(premiumAdUnitId, requestId, unionId);
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.reportAdClicked();
                }
                // Same fallback as for impressions, so a click without response info still
                // reports.
                String requestId = ad != null && ad.getResponseInfo() != null ? ad.getResponseInfo().getResponseId() : "";
                ReportManager.getInstance().reportClickAd(premiumAdUnitId, requestId, unionId);
            }
        });
    }

    /**
     * Entry point that starts the load. Because the Handler is bound to the main looper, it may be
     * called from any thread, and it returns before the config is fetched.
     */
    public void prepareAd(String placementId) {
        premiumAdUnitId = placementId;
        Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(() -> fetchConfig(placementId, handler));
    }
}
