/*
 * Serves rewarded video slots from AdVanta: startRequestAd takes the first configured ad id,
 * starts the AdVanta SDK through its init manager, then builds the AdVantaVideoAd once and loads
 * it. The shared listener turns the SDK's callbacks into the base adapter's notify calls and
 * stores the creative data that later events carry. startShowAd shows the loaded video on the UI
 * thread, and onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adv.advanta.ad.video.AdVantaVideoAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

/**
 * Rewarded video adapter backed by AdVantaVideoAd, beside the AdVanta banner, interstitial and
 * hot-splash adapters (ADPLAT_ID 998): a video played to its end earns the reward.
 */
public class AdVantaVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_ID = 998;

    private AdVantaVideoAd video;

    public AdVantaVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig platConfig,
                               DAUVideoCoreListener listener) {
        super(context, videoConfig, platConfig, listener);
    }

    private void log(String message) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------AdVanta Video " + message);
    }

    @Override
    public boolean isLoaded() {
        return video != null && video.isLoad();
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated id is used. An empty adIdVals splits to [""], so the
        // check below returns false, and the base request then fails with "request not started".
        final String[] adIds = adPlatConfig.adIdVals.split(",");
        log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
        if (adIds.length < 1 || TextUtils.isEmpty(adIds[0])) {
            return false;
        }
        // The context must be an Activity: it is cast here, in the listener and when showing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        AdVantaInitManager.getInstance().initSDK(ctx, adIds[0], new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The ad object is reused across requests until onFinishClearCache drops it.
                if (video == null) {
                    video = new AdVantaVideoAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
                }
                video.load(adIds[0]);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail(-999, String.valueOf(o));
            }
        });
        return true;
    }

    private final AdVantaAdListener listener = new AdVantaAdListener() {
        @Override
        public void onAdLoadSuccess() {
            // A late answer is dropped once the base timeout has fired, since that timeout already
            // reported a failure; it is also dropped once the activity is gone.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailure(String errorMsg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onAdShow(boolean canOnlineInstall, String showInfo) {
            // This is stored before notifyShowAd because the show event (upType 3) reports
            // canOnlineInstall as 1 or 0.
            setCanOnlineInstall(canOnlineInstall);
            notifyShowAd();
        }

        @Override
        public void onAdShowFailure(String errorMsg) {
            notifyShowAdError(-999, errorMsg);
        }

        @Override
        public void onAdClick() {
            notifyClickAd();
        }

        @Override
        public void onAdCompleted() {
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClose() {
            notifyCloseAd();
        }

        @Override
        public void onAdCreativeId(String creativeId, String advantaAdId) {
            // The ids are kept and then added to every later event under creativeId and
            // advantaAdId, but only when they are non-empty.
            setCreativeId(creativeId);
            setAdvantaAdId(advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            setFailAdvantaCreativeId(failAdvantaCreativeId);
        }

        @Override
        public void onAdPlay() {
        }

        @Override
        public void onPlayChallengeStarted() {
            // This sends the "ads_playable_first_touch" event with the slot's report parameters.
            adsOnNewPlayableFirstTouchEvent();
        }

        @Override
        public void onPlayEndCardShown(boolean win) {
        }
    };

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // video is null if the cache was cleared after the show was posted.
                if (video != null) {
                    video.show((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        if (video != null) {
            video.destroy();
            // The ad is nulled so the next successful init builds a fresh ad.
            video = null;
        }
    }
}
