/*
 * Bridges the AppLovin MAX mediation adapter interfaces to the AdVanta banner, interstitial and
 * rewarded video ad classes. Each load method stores the placement id and MAX ad unit id in
 * fields, asks AdVantaInitManager to initialize the SDK for that placement, and on success builds
 * and loads the ad on the activity's UI thread. One private listener class per format turns the
 * SDK's callbacks into MAX listener calls and MaxReportManager events, reading that format's id
 * fields from the enclosing adapter. The interstitial and rewarded show methods first check that
 * the ad object exists and reports itself loaded; onDestroy releases whichever ad objects exist.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import app.util.AdListenerBinder;
import app.util.PlayAdsListenerRegistry;

import com.adv.advanta.ad.banner.AdVantaBannerAd;
import com.adv.advanta.ad.interstitial.AdVantaIntAd;
import com.adv.advanta.ad.video.AdVantaVideoAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.jh.adapters.AdVantaInitManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.report.MaxReportManager;

import java.util.HashMap;

/**
 * One adapter instance holds at most one ad object per format; a second load of the same format
 * replaces the fields, so later callbacks and reports use the ids stored by the latest load.
 */
public class AdVantaAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter {
    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0.0";
    }

    public AdVantaAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener) {
        // Reports success at once without touching the SDK; the real SDK start happens per request
        // inside each load method through AdVantaInitManager.initSDK, keyed by placement id.
        onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    // 横幅广告
    private AdVantaBannerAd bannerAd;
    /**
     * Placement id and MAX ad unit id of the latest banner load; both are passed to every banner
     * report.
     */
    private String bannerId;
    private String bannerUnionId;

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {
        String placementId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
        log("Loading " + maxAdFormat.getLabel() + " ad view ad..." + placementId);
        // Kept in fields rather than only in locals, because BannerListener and the posted
        // runnable read them later from the adapter.
        this.bannerId = placementId;
        this.bannerUnionId = maxAdapterResponseParameters.getAdUnitId();
        // An empty or null placement id skips initialization entirely, so neither the SDK nor the
        // MAX listener hears about this request.
        if (!TextUtils.isEmpty(placementId)) {
            AdVantaInitManager.getInstance().initSDK(activity, placementId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    // Construction and load are posted to the activity's UI thread, whatever
                    // thread the init callback runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label and the number passed here differ per format: the
                            // interstitial load passes 1 and the rewarded load passes 4 in the
                            // same position.
                            bannerAd = new AdVantaBannerAd(activity, "BANNER", 0, new BannerListener(maxAdViewAdapterListener));
                            bannerAd.load(bannerId);
                            // The request report is sent only after load() has been issued on the
                            // UI thread.
                            MaxReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        }
    }

    /**
     * Built fresh for each banner load, carrying that load's MAX listener; creative ids gathered
     * by onAdCreativeId stay in this instance's own map.
     */
    private final class BannerListener implements AdVantaAdListener {

        /**
         * Set in onAdShow and reused by onAdClick, which receives no such flag; it stays false if
         * a click arrives before any show.
         */
        private volatile boolean canOnlineInstall;
        /**
         * Filled by onAdCreativeId and onFailAdvantaCreativeId, then passed whole to the show
         * report.
         */
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();

        MaxAdViewAdapterListener maxAdViewAdapterListener;

        public BannerListener(MaxAdViewAdapterListener maxAdViewAdapterListener) {
            this.maxAdViewAdapterListener = maxAdViewAdapterListener;
        }

        @Override
        public void onAdLoadSuccess() {
            log("banner onAdLoadSuccess ");
            // The view handed to MAX is the adapter's bannerAd field; if onDestroy has already
            // cleared it, the load is reported to MAX as INTERNAL_ERROR and as a request error
            // with code -999 and an empty message.
            if (AdVantaAdapter.this.bannerAd != null) {
                MaxReportManager.getInstance().reportRequestAdScucess(bannerId, "", bannerUnionId);
                maxAdViewAdapterListener.onAdViewAdLoaded(AdVantaAdapter.this.bannerAd);
            } else {
                maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                MaxReportManager.getInstance().reportRequestAdError(bannerId, -999, "", bannerUnionId);
            }
        }

        @Override
        public void onAdLoadFailure(String errorMessage) {
            log("banner onAdLoadFailure "+errorMessage);
            // Every SDK load failure maps to NO_FILL whatever the message says; the message itself
            // only goes into the report.
            maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(bannerId, -999, errorMessage, bannerUnionId);
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String adInfo) {
            log("banner onAdShow ");
            this.canOnlineInstall = canOnlineInstall;
            // The creative id map is passed as it stands at show time, so it holds only ids
            // delivered before this callback.
            MaxReportManager.getInstance().reportShowAd(bannerId, "", bannerUnionId, adVantaCreativeId, canOnlineInstall);
            maxAdViewAdapterListener.onAdViewAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String errorMessage) {
            MaxReportManager.getInstance().reportShowAdAdError(bannerId, -999, errorMessage, bannerUnionId);
        }

        @Override
        public void onAdClick() {
            log("banner onAdClick ");
            // Passes no extra map, unlike the playable click reports of the other formats.
            MaxReportManager.getInstance().reportClickAd(bannerId, "", bannerUnionId, null, canOnlineInstall);
            maxAdViewAdapterListener.onAdViewAdClicked();
        }

        @Override
        public void onAdClose() {
            log("banner onAdClose ");
        }

        /**
         * The banner's playable callbacks send nothing to MAX or the reports; they only add,
         * enable or remove this listener in PlayAdsListenerRegistry, or bind it through
         * AdListenerBinder.
         */
        @Override
        public void onPlayChallengeStarted() {
            PlayAdsListenerRegistry.removePlayAdsListener(this);
        }

        @Override
        public void onPlayEndCardShown(boolean levelComplete) {
            PlayAdsListenerRegistry.setPlayAdsListenerEnabled(this, levelComplete);
        }

        @Override
        public void onAdPlay() {
            PlayAdsListenerRegistry.addPlayAdsListener(this);
        }

        @Override
        public void onAdCompleted() {
            AdListenerBinder.bindListener(this);
        }

        @Override
        public void onAdCreativeId(String s, String s1) {
            log(" onAdCreativeId creativeId "+s +" advantaAdId "+s1);
            // A later call overwrites both keys, so only the most recent creative id pair reaches
            // the show report.
            adVantaCreativeId.put("creative_id", s);
            adVantaCreativeId.put("advanta_ad_id", s1);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId "+s);
            // Added alongside any creative_id keys already present; nothing in this class removes
            // entries from the map.
            adVantaCreativeId.put("fail_advanta_creative_id",s);
        }
    }

    @Override
    public void onDestroy() {
        // Each ad object is destroyed and its field set to null, so a later show call fails its
        // null check with AD_NOT_READY and a late banner load success is reported as
        // INTERNAL_ERROR.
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

    // 插页广告
    private AdVantaIntAd instertitial;
    /**
     * Placement id and MAX ad unit id of the latest interstitial load, read by InterListener and
     * the show method's reports.
     */
    private String interId;
    private String interUnionId;

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        log(" loadInterstitialAd ");
        String placementId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
        this.interId = placementId;
        interUnionId = maxAdapterResponseParameters.getAdUnitId();
        if (!TextUtils.isEmpty(placementId)) {
            AdVantaInitManager.getInstance().initSDK(activity, placementId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same build-then-load sequence as the banner, with its own label and
                            // 1 as the number argument.
                            instertitial = new AdVantaIntAd(activity, "INTERSTITAL", 1, new InterListener(maxInterstitialAdapterListener));
                            instertitial.load(interId);
                            MaxReportManager.getInstance().reportRequestAd(interId, interUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        }
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        log(" showInterstitialAd ");
        // The null checks come first so isFinishing() and isLoad() are never called on null; any
        // failed check reports AD_NOT_READY at once and nothing is posted to the UI thread.
        if (instertitial == null || activity == null || activity.isFinishing() || !instertitial.isLoad()) {
            maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instertitial.show(activity);
                // postShowTimeOut is sent right after show() is issued, inside the same UI-thread
                // runnable.
                MaxReportManager.getInstance().postShowTimeOut(interId, interUnionId);
            }
        });
    }

    /**
     * Interstitial counterpart of BannerListener; unlike it, show failures, closes and playable
     * events are all forwarded to MAX as well as reported.
     */
    private final class InterListener implements AdVantaAdListener {

        private volatile boolean canOnlineInstall;
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();
        MaxInterstitialAdapterListener maxInterstitialAdapterListener;

        public InterListener(MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
            this.maxInterstitialAdapterListener = maxInterstitialAdapterListener;
        }

        @Override
        public void onAdLoadSuccess() {
            log("Interstitial onRecieveSuccess");
            maxInterstitialAdapterListener.onInterstitialAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(interId, "", interUnionId);
        }

        @Override
        public void onAdLoadFailure(String errorMessage) {
            log("Interstitial onAdLoadFailure "+errorMessage);
            maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(interId, -999, errorMessage, interUnionId);
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String adInfo) {
            this.canOnlineInstall = canOnlineInstall;
            log(" interstitial ad impression. interId " + interId+" canOnlineInstall "+canOnlineInstall);
            // This overload also passes the SDK's adInfo, which the banner show report leaves out.
            MaxReportManager.getInstance().reportShowAd(interId, "", interUnionId, adVantaCreativeId, canOnlineInstall, adInfo);
            maxInterstitialAdapterListener.onInterstitialAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String errorMessage) {
            MaxReportManager.getInstance().reportShowAdAdError(interId, -999, errorMessage, interUnionId);
            // Reported first, then passed to MAX as INTERNAL_ERROR, whatever the error message
            // says.
            maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
        }

        @Override
        public void onAdClick() {
            log("interstitial ad clicked.");
            maxInterstitialAdapterListener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(interId, "", interUnionId, null, canOnlineInstall);
        }

        @Override
        public void onAdClose() {
            log("interstitial ad closed.");
            // The close report precedes onInterstitialAdHidden, so it is sent even if MAX tears
            // down the ad in response.
            MaxReportManager.getInstance().reportCloseAd(interId, interUnionId);
            maxInterstitialAdapterListener.onInterstitialAdHidden();
        }

        @Override
        public void onAdPlay() {
            log(" onAdPlay ");
            // The start of a playable ad counts as a MAX click, and its click report carries
            // is_playable = 1, which sets it apart from an ordinary onAdClick report with no extra
            // map.
            maxInterstitialAdapterListener.onInterstitialAdClicked();
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("is_playable", 1);
            MaxReportManager.getInstance().reportClickAd(interId, "", interUnionId, ext, canOnlineInstall);
        }

        @Override
        public void onPlayChallengeStarted() {
            log(" onPlayChallengeStarted ");
            // The child config is looked up by ad unit id and placement id; when none is found the
            // first-touch event is dropped and only logged.
            DAUAdmobChildConfig type = MaxReportManager.getInstance().getChildConfig(interUnionId, interId, false);
            if (type == null) {
                log(" onPlayChallengeStarted null ");
                return;
            }
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("playable_first_touch", 1);
            // Sent through adsOnClickNewEvent with playable_first_touch = 1 and no MAX callback,
            // so a first touch is not counted as a MAX click.
            MaxReportManager.getInstance().adsOnClickNewEvent(type, "", canOnlineInstall, ext);
        }

        @Override
        public void onPlayEndCardShown(boolean levelComplete) {
            log(" onPlayEndCardShown ");
            // The end card is reported as another MAX click, so one playable session can yield
            // several onInterstitialAdClicked calls: at play start, at the end card and for any
            // ordinary click.
            maxInterstitialAdapterListener.onInterstitialAdClicked();
            //playable 结束，用 clickad上报
            HashMap<String, Object> ext = new HashMap<>();
            // For example levelComplete true gives playable_level_complete = "win" with
            // is_playable = 1, and false gives "lose".
            ext.put("playable_level_complete", levelComplete ? "win" : "lose");
            ext.put("is_playable", 1);
            MaxReportManager.getInstance().reportClickAd(interId, "", interUnionId, ext, canOnlineInstall);
        }

        @Override
        public void onAdCompleted() {
            // Completion of an interstitial produces no MAX callback or report; it only binds this
            // listener through AdListenerBinder.
            AdListenerBinder.bindListener(this);
        }

        @Override
        public void onAdCreativeId(String s, String s1) {
            log(" onAdCreativeId creativeId "+s +" advantaAdId "+s1);
            adVantaCreativeId.put("creative_id", s);
            adVantaCreativeId.put("advanta_ad_id", s1);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId "+s);
            adVantaCreativeId.put("fail_advanta_creative_id",s);
        }
    }

    // 激励视频广告
    private AdVantaVideoAd mVideoView;
    /**
     * Placement id and MAX ad unit id of the latest rewarded load, read by VideoListener and the
     * show method's reports.
     */
    private String videoId;
    private String videoUnionId;

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        String slotId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();
        log("loadRewardedAd   slotId " + slotId);
        this.videoId = slotId;
        videoUnionId = maxAdapterResponseParameters.getAdUnitId();
        if (!TextUtils.isEmpty(slotId)) {
            AdVantaInitManager.getInstance().initSDK(activity, slotId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same build-then-load sequence as the other formats, with 4 as the
                            // number argument.
                            mVideoView = new AdVantaVideoAd(activity, "VIDEO", 4, new VideoListener(maxRewardedAdapterListener));
                            mVideoView.load(videoId);
                            MaxReportManager.getInstance().reportRequestAd(videoId, videoUnionId);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        }
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        log(" showRewardedAd ");
        // Same guard as showInterstitialAd: the null checks precede the method calls, and any
        // failed check reports AD_NOT_READY without posting anything.
        if (mVideoView == null || activity == null || activity.isFinishing() || !mVideoView.isLoad()) {
            maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.show(activity);
                MaxReportManager.getInstance().postShowTimeOut(videoId, videoUnionId);
            }
        });
    }

    /**
     * Rewarded counterpart of InterListener; it differs mainly in onAdCompleted, which grants the
     * reward.
     */
    private final class VideoListener implements AdVantaAdListener {
        private volatile boolean canOnlineInstall;
        private HashMap<String, Object> adVantaCreativeId = new HashMap<>();
        MaxRewardedAdapterListener maxRewardedAdapterListener;

        public VideoListener(MaxRewardedAdapterListener maxRewardedAdapterListener) {
            this.maxRewardedAdapterListener = maxRewardedAdapterListener;
        }

        @Override
        public void onAdLoadSuccess() {
            log("Rewarded ad onRecieveSuccess paramView ");
            maxRewardedAdapterListener.onRewardedAdLoaded();
            MaxReportManager.getInstance().reportRequestAdScucess(videoId, videoUnionId);
        }

        @Override
        public void onAdLoadFailure(String errorMessage) {
            log("Rewarded ad onAdLoadFailure "+errorMessage);
            // As with the other formats, every load failure becomes NO_FILL and the message goes
            // only into the report.
            maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            MaxReportManager.getInstance().reportRequestAdError(videoId, -999, errorMessage, videoUnionId);
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String adInfo) {
            log(" Rewarded ad onAdShow ");
            this.canOnlineInstall = canOnlineInstall;
            // Attaches the creative id map collected so far together with the SDK's adInfo.
            MaxReportManager.getInstance().reportShowAd(videoId, "", videoUnionId, adVantaCreativeId, canOnlineInstall, adInfo);
            maxRewardedAdapterListener.onRewardedAdDisplayed();
        }

        @Override
        public void onAdShowFailure(String errorMessage) {
            MaxReportManager.getInstance().reportShowAdAdError(videoId, -999, errorMessage, videoUnionId);
            // Reported first, then passed to MAX as INTERNAL_ERROR.
            maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
        }

        @Override
        public void onAdClick() {
            log("Rewarded ad clicked: ");
            maxRewardedAdapterListener.onRewardedAdClicked();
            MaxReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, null, canOnlineInstall);
        }

        @Override
        public void onAdClose() {
            log("Rewarded ad hidden: ");
            // The close report is sent before MAX is told the ad was hidden.
            MaxReportManager.getInstance().reportCloseAd(videoId, videoUnionId);
            maxRewardedAdapterListener.onRewardedAdHidden();
        }

        @Override
        public void onAdPlay() {
            log(" onAdPlay ");
            // As for interstitials, playable start counts as a MAX click and is reported with
            // is_playable = 1.
            maxRewardedAdapterListener.onRewardedAdClicked();
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("is_playable", 1);
            MaxReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, ext, canOnlineInstall);
        }

        @Override
        public void onPlayChallengeStarted() {
            log(" onPlayChallengeStarted ");
            // Without a child config for this ad unit and placement, the first-touch event is only
            // logged and not sent.
            DAUAdmobChildConfig type = MaxReportManager.getInstance().getChildConfig(videoUnionId, videoId, false);
            if (type == null) {
                log(" onPlayChallengeStarted null ");
                return;
            }
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("playable_first_touch", 1);
            MaxReportManager.getInstance().adsOnClickNewEvent(type, "", canOnlineInstall, ext);
        }

        @Override
        public void onPlayEndCardShown(boolean win) {
            log(" onPlayEndCardShown ");
            // The end card is counted as another MAX click; win true reports "win" and false
            // reports "lose", always with is_playable = 1.
            maxRewardedAdapterListener.onRewardedAdClicked();
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("playable_level_complete", win ? "win" : "lose");
            ext.put("is_playable", 1);
            MaxReportManager.getInstance().reportClickAd(videoId, "", videoUnionId, ext, canOnlineInstall);
        }

        @Override
        public void onAdCompleted() {
            log("Rewarded ad video onAdCompleted:");
            // The reward comes from getReward(), not from any value the SDK passes, and this
            // callback is the only place onUserRewarded is called, after the video-completed
            // report.
            MaxReward reward = getReward();
            log("Rewarded user with reward: " + reward);
            MaxReportManager.getInstance().reportVideoCompleted(videoId, "", videoUnionId);
            maxRewardedAdapterListener.onUserRewarded(reward);
        }

        @Override
        public void onAdCreativeId(String s, String s1) {
            log(" onAdCreativeId creativeId "+s +" advantaAdId "+s1);
            // A later call overwrites both keys, so the show report carries only the most recent
            // pair.
            adVantaCreativeId.put("creative_id", s);
            adVantaCreativeId.put("advanta_ad_id", s1);
        }

        @Override
        public void onFailAdvantaCreativeId(String s) {
            log(" onFailAdvantaCreativeId failAdvantaCreativeId "+s);
            // Added next to any creative_id keys already in the map; entries are never cleared for
            // the life of this listener.
            adVantaCreativeId.put("fail_advanta_creative_id",s);
        }
    }

}
