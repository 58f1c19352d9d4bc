/*
 * Drives an AdVanta interstitial ad in the DAU hot splash slot. startRequestAd clears the previous
 * creative ids and checks the first configured id and the host Activity. It then asks
 * AdVantaInitManager to initialize and, on success, loads the ad into a reused AdVantaIntAd. The
 * listener field turns SDK callbacks into base class notifications: it drops load results that
 * come after a timeout or once the Activity is finishing, and it reports playable interactions as
 * clicks with extra fields. startShowAd shows the ad on the UI thread, and onFinishClearCache
 * destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.AdListenerBinder;

import com.adv.advanta.ad.interstitial.AdVantaIntAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.utils.DAULogger;

import java.util.HashMap;

public class AdVantaHotSplashAdapter extends DAUHotSplashAdapter {

	/**
	 * Created on the first successful init and reused for later loads until onFinishClearCache
	 * destroys it and resets it to null; isLoaded and getSDKPrice treat null as not loaded.
	 */
	private AdVantaIntAd hotSplash;

	public AdVantaHotSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig splashConfig,
								   DAUAdPlatDistribConfig platConfig, DAUHotSplashCoreListener listener) {
		super(viewGroup, context, splashConfig, platConfig, listener);
	}

	private void log(String message) {
		String tag = adPlatConfig.platId + "------AdVanta HotSplash ";
		DAULogger.LogDByDebug(tag +message);
	}
	
	@Override
	public boolean isLoaded() {
		if(hotSplash != null){
			return hotSplash.isLoad();
		}
		return false;
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut ");
	}

	@Override
	public boolean startRequestAd() {
		final String adIds[] = adPlatConfig.adIdVals.split(",");
		log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
		// The ids are cleared before the checks, so even a request rejected below no longer
		// carries the creative ids of the previous ad.
		setCreativeId("");
		setAdvantaAdId("");
		setFailAdvantaCreativeId("");
		// An empty adIdVals gives one empty string and is rejected; with "a,b" only "a" is loaded.
		if (adIds.length < 1 || TextUtils.isEmpty(adIds[0])) {
			return false;
		}
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		// The load happens only inside onInitSucceed, after the shared SDK init has reported
		// success.
		AdVantaInitManager.getInstance().initSDK(ctx, adIds[0], new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				log("");
				if (hotSplash == null) {
					hotSplash = new AdVantaIntAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
				}
				hotSplash.load(adIds[0]);
			}

			@Override
			public void onInitFail(Object o) {
			}
		});


		return true;
	}
	AdVantaAdListener listener = new AdVantaAdListener() {

        @Override
        public void onAdClick() {
            notifyClickAd();
        }

        @Override
        public void onAdClose() {
            notifyCloseAd();
        }

        @Override
        public void onAdCompleted() {
            AdListenerBinder.bindListener(this);
        }
        @Override
        public void onAdLoadFailure(String errorMsg) {
            // A failure that arrives after the timeout flag is set, or once the Activity is
            // finishing, is ignored so that no late failure reaches the framework.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
			log("请求失败 " + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onAdLoadSuccess() {
            // This is the same guard as the failure path, so a load that finishes after the
            // timeout is not reported as a success.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
			log("请求成功  ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdPlay() {
			log(" onAdPlay ");
			// Interaction with a playable ad is reported as a click tagged is_playable=1.
			HashMap<String,Object> ext = new HashMap<>();
			ext.put("is_playable", 1);
			notifyClickAd(ext);
        }

        @Override
        public void onAdShow(boolean onlineApi, String message) {
            setCanOnlineInstall(onlineApi);
	 		// The message passed with the show callback is stored via setShowErrorMsg before the
	 		// show is counted.
	 		setShowErrorMsg(message);
            notifyShowAd();
        }

        @Override
        public void onAdShowFailure(String errorMsg) {
            notifyShowAdError(-999, errorMsg);
        }

        @Override
        public void onAdCreativeId(String creativeId, String creativeCampaignId) {
            setCreativeId(creativeId);
            setAdvantaAdId(creativeCampaignId);
        }

        @Override
        public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
            setFailAdvantaCreativeId(failAdvantaCreativeId);
        }

        @Override
        public void onPlayChallengeStarted() {
			log(" onPlayChallengeStarted ");
			adsOnNewPlayableFirstTouchEvent();
        }

        @Override
        public void onPlayEndCardShown(boolean win) {
			log(" onPlayEndCardShown ");
			HashMap<String,Object> ext = new HashMap<>();
			// A finished playable counts as another click. For example, win=true sends
			// playable_level_complete="win" together with is_playable=1.
			ext.put("playable_level_complete", win ? "win" : "lose");
			ext.put("is_playable", 1);
			notifyClickAd(ext);
        }
    };
	@Override
	public void startShowAd() {
		if(ctx == null || ((Activity)ctx).isFinishing()){
			return;
		}
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked inside the runnable because onFinishClearCache may null the ad before
				// the UI thread runs it.
				if(hotSplash != null){
					hotSplash.show((Activity)ctx);
				}
			}
		});
	}

	@Override
	public void onFinishClearCache() {
		if(hotSplash != null){
			hotSplash.destroy();
			hotSplash = null;
		}
	}
	
	@Override
	public double getSDKPrice() {
		// A positive SDK price is preferred; a price of 0 or a missing ad falls back to the
		// configured price.
		if(hotSplash != null && hotSplash.getAdPrice() > 0){
			return hotSplash.getAdPrice();
		}
		return adPlatConfig.price;
	}
	
	public static final int ADPLAT_ID = 998;
}
