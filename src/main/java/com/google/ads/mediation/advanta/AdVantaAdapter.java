/*
 * Connects Google Mobile Ads mediation to a third-party ad SDK for banner, interstitial and
 * rewarded formats, and mirrors each ad's lifecycle into ReportManager events. Each request method
 * stores its slot id and reporting id in fields, asks AdVantaInitManager to initialise the SDK for
 * that slot, and on success builds the SDK ad object with a format-specific inner listener and
 * loads it. The inner listeners turn SDK callbacks into the matching Google callbacks and reports.
 * They read the adapter's id fields when each callback fires, so they report under whatever ids
 * the latest request of their format stored. Showing works only after a load has created the ad
 * object, and onDestroy releases all three ad objects.
 */
package com.google.ads.mediation.advanta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AdListenerBinder;
import app.util.AppContextProvider;
import app.util.PlayAdsListenerRegistry;

import com.adv.advanta.ad.banner.AdVantaBannerAd;
import com.adv.advanta.ad.interstitial.AdVantaIntAd;
import com.adv.advanta.ad.video.AdVantaVideoAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jh.adapters.AdVantaInitManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.List;

/**
 * One instance holds at most one ad object per format, because each new request of a format
 * overwrites that format's field. Show and destroy therefore act only on the newest object of each
 * kind.
 */
public class AdVantaAdapter extends Adapter implements CustomEventBanner, CustomEventInterstitial, MediationRewardedAd {
    /**
     * Assigned only inside the init-success callback, so it stays null until SDK init succeeds,
     * and showInterstitial does nothing while it is null.
     */
    private AdVantaIntAd instertitial;
    private AdVantaBannerAd bannerAd;


    /**
     * The slot ids are read by the inner listeners at callback time rather than captured at
     * construction, so a later request of the same format changes the ids that earlier listeners
     * report.
     */
    private String interId;
    private String videoId;
    private String bannerId;

    //上报adunit id
    private String interUnionId;
    /**
     * These come from the "admobUnionId" extra and are null when the banner or interstitial
     * request carries no bundle.
     */
    private String videoUnionId;
    private String bannerUnionId;


    /**
     * Context of the most recent banner or interstitial request. showInterstitial casts it to
     * Activity, so it must be an Activity or the cast throws ClassCastException.
     */
    private Context mContext;

    /**
     * Created in the rewarded init callback and shown through showAd once the Google SDK has
     * received this adapter from onSuccess.
     */
    private AdVantaVideoAd mVideoView;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Parsed by getVersionInfo into major 1, minor 0, micro 0.
        String versionString = "1.0.0";
        return getVersionInfo(versionString);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The string splits into four parts, but only the first three are used, so this also
        // yields 1.0.0 and the last part is dropped.
        String versionString = "1.0.0.0";
        return getVersionInfo(versionString);
    }


    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // Reports success at once without touching the SDK. Real SDK initialisation is deferred to
        // each load through AdVantaInitManager.initSDK.
        initializationCompleteCallback.onInitializationSucceeded();
    }


    @Override
    public void loadRewardedAd(@NonNull final MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {

        // Starts empty so that a missing server-parameter bundle falls through to the empty check
        // below.
        String slotId = "";
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
        if (serverParameters != null) {
            slotId = serverParameters.getString("parameter");
        }
        // A null or empty slot fails with code 0 before any SDK work, so no request report is sent
        // in that case.
        if (TextUtils.isEmpty(slotId)) {
            AdError error = new AdError(0, "Ad Unit ID is empty.", "Ad Unit ID is empty.");
            mediationAdLoadCallback.onFailure(error);
            return;
        }

        log("loadRewardedAd slotId " + slotId);

        videoId = slotId;
        // Bundle.getString returns null when the key is absent, which leaves videoUnionId null for
        // the reports.
        videoUnionId = mediationRewardedAdConfiguration.getMediationExtras().getString("admobUnionId");

        if (!TextUtils.isEmpty(slotId)) {
            // Init is given the application context, while the ad object below is built with the
            // configuration's context.
            AdVantaInitManager.getInstance().initSDK(AppContextProvider.getContext(), slotId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // The load result reaches VideoListener, which completes
                    // mediationAdLoadCallback on success or failure.
                    mVideoView = new AdVantaVideoAd(mediationRewardedAdConfiguration.getContext(), "VIDEO", 4, new VideoListener(mediationAdLoadCallback));
                    mVideoView.load(videoId);
                    // The request is reported only after init has succeeded and the load has been
                    // started.
                    ReportManager.getInstance().reportRequestAd(videoId, videoUnionId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        }
    }

    /**
     * Every adapter message carries the same prefix so the adapter's lines can be filtered out of
     * the debug log.
     */
    public void log(@NonNull String message) {
        DAULogger.LogDByAdMobDebug(" AdVantaAdapter " + message);
    }

    /**
     * Each object is destroyed and then nulled, so later show calls find null and do nothing, and
     * a second onDestroy has nothing left to release.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (instertitial != null) {
            instertitial.destroy();
            instertitial = null;
        }

        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * The slot id arrives directly as a parameter here. When it is null or empty, no SDK work and
     * no report happen.
     */
    @Override
    public void requestBannerAd(@NonNull final Context context, @NonNull final CustomEventBannerListener customEventBannerListener, @Nullable String slotId, @NonNull AdSize adSize, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        mContext = context;
        log("requestBannerAd " + slotId);
        log("loadAdViewAd slotId " + slotId);

        bannerId = slotId;
        bannerUnionId = bundle != null ? bundle.getString("admobUnionId") : null;
        if (!TextUtils.isEmpty(slotId)) {
            AdVantaInitManager.getInstance().initSDK(context, slotId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // The banner object itself is the view that BannerListener hands to onAdLoaded
                    // after a successful load.
                    bannerAd = new AdVantaBannerAd(context, "BANNER", 0, new BannerListener(customEventBannerListener));
                    bannerAd.load(bannerId);
                    ReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        }
    }

    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener, @Nullable String slotId, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        // Shared with requestBannerAd, so whichever of the two ran last decides the Activity that
        // showInterstitial uses.
        mContext = context;
        log("loadInterstitialAd  slotId" + slotId);
        interId = slotId;
        interUnionId = bundle != null ? bundle.getString("admobUnionId") : null;
        if (!TextUtils.isEmpty(slotId)) {
            AdVantaInitManager.getInstance().initSDK(context, slotId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    instertitial = new AdVantaIntAd(context, "INTERSTITAL", 1, new InterListener(customEventInterstitialListener));
                    // The SDK load uses the captured slotId parameter, while the report uses the
                    // interId field. The two match unless another interstitial request runs first.
                    instertitial.load(slotId);
                    ReportManager.getInstance().reportRequestAd(interId, interUnionId);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        }
    }

    /**
     * Called by the Google SDK for the rewarded format. context is cast to Activity, and showing
     * proceeds only when the Activity is not finishing and the SDK reports the ad loaded. If the
     * ad is not loaded, the call simply does nothing.
     */
    @Override
    public void showAd(@NonNull Context context) {
        log("showAd");
        if (mVideoView != null && context != null) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            if (mVideoView.isLoad()) {
                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it to that thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.show((Activity) context);
                        // Runs right after show inside the same runnable, with the rewarded ids
                        // current at that moment.
                        ReportManager.getInstance().postShowTimeOut(videoId, videoUnionId);
                    }
                });
            }
        }
    }

    /**
     * Uses mContext from the last request rather than a context passed in, and applies the same
     * finishing and loaded checks as showAd.
     */
    @Override
    public void showInterstitial() {
        log("showInterstitial");
        if (instertitial != null) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                if (instertitial.isLoad()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instertitial.show((Activity) mContext);
                            ReportManager.getInstance().postShowTimeOut(interId, interUnionId);
                        }
                    });
                }
            }
        }
    }


    /**
     * Relays SDK events for one banner to the Google banner listener and reports them under
     * bannerId and bannerUnionId.
     */
    private final class BannerListener implements AdVantaAdListener {

        CustomEventBannerListener customEventBannerListener;

        /**
         * Filled by the creative-id callbacks and sent with the show report. Entries are never
         * removed, so a success id and a failure id can both be present.
         */
        private HashMap<String, Object> adVantaCreativeId = new HashMap();

        /**
         * Stays false until onAdShow sets it, so any click reported before a show sends false.
         */
        private volatile boolean canOnlineInstall;

        public BannerListener(CustomEventBannerListener customEventBannerListener) {
            this.customEventBannerListener = customEventBannerListener;
        }


        @Override
        public void onAdClick() {
            log(" banner onAdClick ");
            ReportManager.getInstance().reportClickAd(bannerId, "", bannerUnionId, null, canOnlineInstall);
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdClicked();
            }
        }

        @Override
        public void onAdCompleted() {
            // The banner forwards no Google callback on completion and only hands itself to
            // AdListenerBinder.
            AdListenerBinder.bindListener(this);
        }

        @Override
        public void onAdCreativeId(String creativeId, String advantaAdId) {
            log(" onAdCreativeId creativeId " + creativeId + " advantaAdId " + advantaAdId);
            adVantaCreativeId.put("creative_id", creativeId);
            adVantaCreativeId.put("advanta_ad_id", advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + failAdvantaCreativeId);
            adVantaCreativeId.put("fail_advanta_creative_id", failAdvantaCreativeId);
        }

        @Override
        public void onAdPlay() {
            // These three hooks touch only PlayAdsListenerRegistry. Play adds this listener,
            // challenge start removes it, and the end card sets its enabled flag to the
            // level-complete value.
            PlayAdsListenerRegistry.addPlayAdsListener(this);
        }

        @Override
        public void onPlayChallengeStarted() {
            PlayAdsListenerRegistry.removePlayAdsListener(this);
        }

        @Override
        public void onPlayEndCardShown(boolean isLevelComplete) {
            PlayAdsListenerRegistry.setPlayAdsListenerEnabled(this, isLevelComplete);
        }

        @Override
        public void onAdLoadFailure(String s) {
            log(" banner onAdLoadFailure " + s);
            ReportManager.getInstance().reportRequestAdError(bannerId, -999, s, bannerUnionId);
            // The SDK message becomes both the message and the domain of a code-0 AdError.
            customEventBannerListener.onAdFailedToLoad(new AdError(0, s, s));
        }

        @Override
        public void onAdLoadSuccess() {
            log(" banner onAdLoadSuccess ");
            ReportManager.getInstance().reportRequestAdScucess(bannerId, "", bannerUnionId);
            // bannerAd is assigned before load is called, so on a normal load it is set here. The
            // check skips the callback after onDestroy has nulled it.
            if (customEventBannerListener != null && bannerAd != null) {
                customEventBannerListener.onAdLoaded(bannerAd);
            }
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String showInfo) {
            log(" banner onDisplayed");
            this.canOnlineInstall = canOnlineInstall;
            // The banner show report omits showInfo, unlike the interstitial and rewarded reports.
            // AdMob counts the banner's impression itself: onAdOpened would tell it the ad opened
            // an overlay, a click.
            ReportManager.getInstance().reportShowAd(bannerId, "", bannerUnionId, adVantaCreativeId, canOnlineInstall);
        }

        @Override
        public void onAdShowFailure(String s) {
            ReportManager.getInstance().reportShowAdAdError(bannerId, -999, s, bannerUnionId);
        }

        @Override
        public void onAdClose() {
            log(" banner onAdClose ");
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdClosed();
            }
        }

    }

    /**
     * Relays SDK events for one interstitial to the Google interstitial listener. Playable events
     * (play, end card) are counted as clicks both for Google and in reports.
     */
    private final class InterListener implements AdVantaAdListener {

        CustomEventInterstitialListener customEventInterstitialListener;

        private HashMap<String, Object> adVantaCreativeId = new HashMap();

        /**
         * Same rule as in BannerListener: the value is false until the first onAdShow.
         */
        private volatile boolean canOnlineInstall;

        public InterListener(CustomEventInterstitialListener customEventInterstitialListener) {
            this.customEventInterstitialListener = customEventInterstitialListener;
        }

        @Override
        public void onAdClick() {
            log("inter onClicked ");
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdClicked();
            }
            // Unlike the banner, the click is reported after the Google callback, and here extras
            // are null.
            ReportManager.getInstance().reportClickAd(interId, "", interUnionId, null, canOnlineInstall);
        }

        @Override
        public void onAdCompleted() {
            AdListenerBinder.bindListener(this);
        }

        @Override
        public void onAdCreativeId(String creativeId, String advantaAdId) {
            log(" onAdCreativeId creativeId " + creativeId + " advantaAdId " + advantaAdId);
            adVantaCreativeId.put("creative_id", creativeId);
            adVantaCreativeId.put("advanta_ad_id", advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + failAdvantaCreativeId);
            adVantaCreativeId.put("fail_advanta_creative_id", failAdvantaCreativeId);
        }

        @Override
        public void onAdLoadFailure(String s) {
            log("inter onAdLoadFailure " + s);
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdFailedToLoad(new AdError(0, s, s));
            }
            ReportManager.getInstance().reportRequestAdError(interId, -999, s, interUnionId);
        }

        @Override
        public void onAdLoadSuccess() {
            log("inter onRecieveSuccess ");
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdLoaded();
            }
            ReportManager.getInstance().reportRequestAdScucess(interId, "", interUnionId);
        }

        /**
         * Starting a playable counts as a click. The report extras mark it with "is_playable" set
         * to 1, and the ad carries this flag across its reports.
         */
        @Override
        public void onAdPlay() {
            log(" onAdPlay ");
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdClicked();
            }
            HashMap hashMap = new HashMap<>();
            hashMap.put("is_playable", 1);
            ReportManager.getInstance().reportClickAd(interId, "", interUnionId, hashMap, canOnlineInstall);
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String showInfo) {
            log("inter onAdShow ");
            // Stored before the report so that the show report and later click reports carry the
            // same value.
            this.canOnlineInstall = canOnlineInstall;
            // This overload also passes showInfo, and the creative-id map is whatever the creative
            // callbacks had filled by this point.
            ReportManager.getInstance().reportShowAd(interId, "", interUnionId, adVantaCreativeId, canOnlineInstall, showInfo);
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdOpened();
            }
        }

        @Override
        public void onAdShowFailure(String s) {
            ReportManager.getInstance().reportShowAdAdError(interId, -999, s, interUnionId);
        }

        /**
         * The event is sent only when ReportManager has a child config for these ids. Otherwise it
         * logs and returns. Its extras flag "playable_first_touch" as 1.
         */
        @Override
        public void onPlayChallengeStarted() {
            log(" onPlayChallengeStarted ");
            DAUAdmobChildConfig ad = ReportManager.getInstance().getChildConfig(interUnionId, interId, false);
            if (ad == null) {
                log(" onPlayChallengeStarted null ");
                return;
            }
            HashMap hashMap = new HashMap<>();
            hashMap.put("playable_first_touch", 1);
            ReportManager.getInstance().adsOnNewEvent(3, ad, 0, "", canOnlineInstall, hashMap);

        }

        @Override
        public void onPlayEndCardShown(boolean isLevelComplete) {
            log(" onPlayEndCardShown ");

            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdClicked();
            }

            HashMap hashMap = new HashMap<>();
            // For example, isLevelComplete true sends "win" and false sends "lose", together with
            // "is_playable" 1 in the same click report.
            if (isLevelComplete) {
                hashMap.put("playable_level_complete", "win");
            } else {
                hashMap.put("playable_level_complete", "lose");
            }
            hashMap.put("is_playable", 1);
            ReportManager.getInstance().reportClickAd(interId, "", interUnionId, hashMap, canOnlineInstall);
        }

        @Override
        public void onAdClose() {
            log("inter onClosedAd");
            // The close report is sent only when a Google listener exists, so both the report and
            // the callback depend on that check.
            if (customEventInterstitialListener != null) {
                ReportManager.getInstance().reportCloseAd(interId, interUnionId);
                customEventInterstitialListener.onAdClosed();
            }
        }
    }

    /**
     * Relays SDK events for the rewarded ad. rewardedAdCallback stays null until onAdLoadSuccess,
     * and every show-time callback below checks it, so events before a successful load forward and
     * report nothing.
     */
    private final class VideoListener implements AdVantaAdListener {

        MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback;


        private volatile boolean canOnlineInstall;

        /**
         * Returned by the Google SDK from onSuccess. It is the channel for open, impression,
         * reward and close events.
         */
        private MediationRewardedAdCallback rewardedAdCallback;

        private HashMap<String, Object> adVantaCreativeId = new HashMap();


        public VideoListener(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
            this.callback = callback;
        }

        @Override
        public void onAdClick() {
            log("video onClicked");
            // The click report sits inside the null check, so a click before load success is
            // neither forwarded nor reported.
            if (rewardedAdCallback != null) {
                rewardedAdCallback.reportAdClicked();
                ReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, null, canOnlineInstall);
            }
        }

        @Override
        public void onAdCompleted() {
            log("video onAdCompleted");
            // Completion grants the reward: onVideoComplete comes first, then onUserEarnedReward,
            // then the completed report.
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onVideoComplete();
                rewardedAdCallback.onUserEarnedReward();
                ReportManager.getInstance().reportVideoCompleted(videoId, "", videoUnionId);
            }
        }

        @Override
        public void onAdCreativeId(String creativeId, String advantaAdId) {
            log(" onAdCreativeId creativeId " + creativeId + " advantaAdId " + advantaAdId);
            adVantaCreativeId.put("creative_id", creativeId);
            adVantaCreativeId.put("advanta_ad_id", advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + failAdvantaCreativeId);
            adVantaCreativeId.put("fail_advanta_creative_id", failAdvantaCreativeId);
        }

        @Override
        public void onAdLoadFailure(String s) {
            log("video onRecieveFailed " + s);
            // A failed load completes the Google load callback with a code-0 AdError, which ends
            // that rewarded request.
            if (callback != null) {
                callback.onFailure(new AdError(0, s, s));
            }
            ReportManager.getInstance().reportRequestAdError(videoId, -999, s, videoUnionId);
        }

        @Override
        public void onAdLoadSuccess() {
            log("video onRecieveSuccess");
            // Passes this adapter as the MediationRewardedAd, which is how the Google SDK later
            // calls showAd on it. The returned callback is kept for all later events.
            rewardedAdCallback = callback.onSuccess(AdVantaAdapter.this);
            ReportManager.getInstance().reportRequestAdScucess(videoId, "", videoUnionId);
        }

        @Override
        public void onAdPlay() {
            log(" onAdPlay ");
            // A playable start counts as a click, and the report carries "is_playable" 1. Both
            // steps happen only after load success.
            if (rewardedAdCallback != null) {
                rewardedAdCallback.reportAdClicked();
                HashMap hashMap = new HashMap<>();
                hashMap.put("is_playable", 1);
                ReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, hashMap, canOnlineInstall);
            }
        }

        @Override
        public void onPlayChallengeStarted() {
            log(" onPlayChallengeStarted ");
            // The config lookup uses the rewarded ids, and the event is skipped when no config is
            // found, as in the interstitial listener.
            DAUAdmobChildConfig ad = ReportManager.getInstance().getChildConfig(videoUnionId, videoId, false);
            if (ad == null) {
                log(" onPlayChallengeStarted null ");
                return;
            }
            HashMap hashMap = new HashMap<>();
            hashMap.put("playable_first_touch", 1);
            ReportManager.getInstance().adsOnNewEvent(3, ad, 0, "", canOnlineInstall, hashMap);
        }

        @Override
        public void onPlayEndCardShown(boolean isLevelComplete) {
            log(" onPlayEndCardShown ");
            // An end card counts as a click. The report records "win" or "lose" from
            // isLevelComplete alongside "is_playable" 1.
            if (rewardedAdCallback != null) {
                rewardedAdCallback.reportAdClicked();
                HashMap hashMap = new HashMap<>();
                if (isLevelComplete) {
                    hashMap.put("playable_level_complete", "win");
                } else {
                    hashMap.put("playable_level_complete", "lose");
                }
                hashMap.put("is_playable", 1);
                ReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, hashMap, canOnlineInstall);
            }

        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String showInfo) {
            log("video onDisplayed");
            this.canOnlineInstall = canOnlineInstall;
            // The show report is sent even before load success, while the Google callbacks below
            // are gated on rewardedAdCallback.
            ReportManager.getInstance().reportShowAd(videoId, "", videoUnionId, adVantaCreativeId, canOnlineInstall, showInfo);
            if (rewardedAdCallback != null) {
                // Google is told in order: opened, video started, impression recorded.
                rewardedAdCallback.onAdOpened();
                rewardedAdCallback.onVideoStart();
                rewardedAdCallback.reportAdImpression();
            }
        }

        @Override
        public void onAdShowFailure(String s) {
            // The report is sent first, then the Google callback with a code-0 AdError carrying
            // the SDK message.
            ReportManager.getInstance().reportShowAdAdError(videoId, -999, s, videoUnionId);
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onAdFailedToShow(new AdError(0, s, s));
            }
        }

        @Override
        public void onAdClose() {
            log("video onClosedAd");
            if (rewardedAdCallback != null) {
                // As in the interstitial listener, the close report depends on the callback being
                // present.
                ReportManager.getInstance().reportCloseAd(videoId, videoUnionId);
                rewardedAdCallback.onAdClosed();
            }
        }
    }

    @NonNull
    public static VersionInfo getVersionInfo(@NonNull String versionString) {
        if (versionString == null) {
            return new VersionInfo(0, 0, 0);
        }

        String[] splits = versionString.split("\\.");

        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);

            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

}
