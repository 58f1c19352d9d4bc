/*
 * Adapts an AdVanta interstitial ad to the DAU interstitial framework. startRequestAd resets the
 * creative ids, checks the first configured id and the host Activity, and asks AdVantaInitManager
 * to initialize. Only on success does it load into an AdVantaIntAd that is reused across requests.
 * SDK callbacks reach the base class through the listener field, which ignores load results after
 * a timeout or once the Activity is finishing. startShowAd shows the ad on the UI thread, and
 * onFinishClearCache destroys it, so isLoaded then returns false and getSDKPrice returns the
 * configured price.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.util.AdListenerBinder;

import com.adv.advanta.ad.interstitial.AdVantaIntAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import java.util.HashMap;

public class AdVantaInterstitialAdapter extends DAUInterstitialAdapter {

	/**
	 * Null until the first successful init and again after onFinishClearCache; between those
	 * points each request reloads the same object.
	 */
	private AdVantaIntAd instertitial;

	public AdVantaInterstitialAdapter(Context context, DAUInterstitialConfig interstitialConfig,
									  DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
		super(context, interstitialConfig, platConfig, listener);
	}
	
	private void log(String message) {
		String tag = adPlatConfig.platId + "------AdVanta Interstitial ";
		DAULogger.LogDByDebug(tag +message);
	}

	@Override
	public boolean isLoaded() {
		if(instertitial != null){
			return instertitial.isLoad();
		}
		return false;
	}

	@Override
	public boolean startRequestAd() {
		// With "x,y" only "x" is requested; an empty adIdVals yields a single empty string that
		// makes the request return false.
		final String adIds[] = adPlatConfig.adIdVals.split(",");
		log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
		// The ids are reset before any check, so a rejected request also drops the ids of the last
		// shown ad.
		setCreativeId("");
		setAdvantaAdId("");
		setFailAdvantaCreativeId("");
		if (adIds.length < 1 || TextUtils.isEmpty(adIds[0])) {
			return false;
		}
		// The context must be an Activity, since it is cast here and in startShowAd.
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		AdVantaInitManager.getInstance().initSDK(ctx, adIds[0], new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				log("");
				if (instertitial == null) {
					instertitial = new AdVantaIntAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
				}
				// The load runs only after init succeeds, and true is returned before that, so the
				// load result comes later through the listener.
				instertitial.load(adIds[0]);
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
            // Late callbacks are dropped once the timeout flag is set or the Activity is
            // finishing, so the framework never hears of a load it has already given up on.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
			log("请求失败 " + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onAdLoadSuccess() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
			log("请求成功  ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdPlay() {
			log(" onAdPlay ");
			// Playable interaction is counted as a click carrying is_playable=1.
			HashMap<String,Object> ext = new HashMap<>();
			ext.put("is_playable", 1);
			notifyClickAd(ext);
        }

        @Override
        public void onAdShow(boolean onlineApi, String message) {
            setCanOnlineInstall(onlineApi);
	 		// Whatever message accompanies the show callback is kept via setShowErrorMsg before
	 		// notifyShowAd.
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
			// The end card also counts as a click. For example, win=false sends
			// playable_level_complete="lose" with is_playable=1.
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
				// Checked on the UI thread because onFinishClearCache may have released the ad
				// after startShowAd posted the runnable.
				if(instertitial != null){
					instertitial.show((Activity)ctx);
				}
			}
		});
	}

	@Override
	public void onFinishClearCache() {
		if(instertitial != null){
			instertitial.destroy();
			instertitial = null;
		}
	}
	
	@Override
	public double getSDKPrice() {
		// The SDK price is used only when positive; otherwise, or with no ad, adPlatConfig.price
		// is returned.
		if(instertitial != null && instertitial.getAdPrice() > 0){
			return instertitial.getAdPrice();
		}
		return adPlatConfig.price;
	}
	
	public static final int ADPLAT_ID = 998;
}
