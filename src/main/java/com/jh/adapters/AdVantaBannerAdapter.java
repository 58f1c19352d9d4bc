/*
 * Wraps an AdVanta SDK banner so the DAU banner framework can request, show, price and release it.
 * startRequestAd checks the first configured id and the host Activity, and requires the shared
 * AdVantaInitManager to be initialized already. It then builds and loads a new banner once SDK
 * init reports success. The SDK reports back through the listener field, which passes load, show,
 * click and creative-id events to the base class notify and setter methods. startShowAd attaches
 * the loaded view on the UI thread, and onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.AdListenerBinder;
import app.util.PlayAdsListenerRegistry;

import com.adv.advanta.ad.banner.AdVantaBannerAd;
import com.adv.advanta.listener.AdVantaAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

public class AdVantaBannerAdapter extends DAUBannerAdapter {

	/**
	 * Created on each request after SDK init succeeds, and null before that and after
	 * onFinishClearCache, so every use checks it for null.
	 */
	private AdVantaBannerAd banner;
	private void log(String message) {
		String tag = adPlatConfig.platId + "------AdVanta Banner ";
		DAULogger.LogDByDebug(tag + message);
	}

	public AdVantaBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerConfig,
								DAUAdPlatDistribConfig platConfig, DAUBannerCoreListener listener) {
		super(viewGroup, context, bannerConfig, platConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		// Only the first comma-separated id is used, so "id1,id2" loads "id1". An empty adIdVals
		// splits into one empty string, which the isEmpty check rejects by returning false.
		final String adIds[] = adPlatConfig.adIdVals.split(",");
		log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
		if (adIds.length < 1 || TextUtils.isEmpty(adIds[0])) {
			return false;
		}
		// ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
		// context or the cast throws.
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return false;
		}

		// Unlike the interstitial and hot splash adapters, the banner does not start
		// initialization itself. It returns false until the init manager reports that it is
		// initialized.
		if (!AdVantaInitManager.getInstance().isInit()) {
			log(" AdVantaInitManager isInit false ");
			return false;
		}

		AdVantaInitManager.getInstance().initSDK(ctx, adIds[0], new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				log(" load ");
				// A fresh banner object is built on every successful request rather than reusing
				// the previous one.
				banner = new AdVantaBannerAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
				banner.load(adIds[0]);
			}

			@Override
			public void onInitFail(Object o) {
			}
		});
		// true only means the request was started; whether it loaded arrives later through the
		// listener.
		return true;
	}
	AdVantaAdListener listener = new AdVantaAdListener() {

		@Override
		public void onAdClick() {
			log(" onAdClick ");
			notifyClickAd();
		}

		@Override
		public void onAdClose() {
			log(" onAdClose ");
		}

		@Override
		public void onAdCompleted() {
			AdListenerBinder.bindListener(this);
		}
		@Override
		public void onAdLoadFailure(String errorMsg) {
			log(" onAdLoadFailure error " + errorMsg);
			notifyRequestAdFail(-999, errorMsg);
		}

		@Override
		public void onAdLoadSuccess() {
			log(" onAdLoadSuccess ");
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdPlay() {
			PlayAdsListenerRegistry.addPlayAdsListener(this);
		}

		@Override
		public void onAdShow(boolean onlineApi, String message) {
			log(" onAdShow ");
			// Records whether the SDK reported online install support before the show is counted.
			setCanOnlineInstall(onlineApi);
			notifyShowAd();
		}

		@Override
		public void onAdShowFailure(String errorMsg) {
			log(" onAdShowFailure error " + errorMsg);
			notifyShowAdError(-999, errorMsg);
		}

		@Override
		public void onAdCreativeId(String creativeId, String creativeCampaignId) {
			setCreativeId(creativeId);
			setAdvantaAdId(creativeCampaignId);
		}

		@Override
		public void onFailAdvantaCreativeId(String failAdvantaCreativeId) {
			log(" onFailAdvantaCreativeId failAdvantaCreativeId " + failAdvantaCreativeId);
			setFailAdvantaCreativeId(failAdvantaCreativeId);
		}

		@Override
		public void onPlayChallengeStarted() {
			PlayAdsListenerRegistry.removePlayAdsListener(this);
		}

		@Override
		public void onPlayEndCardShown(boolean win) {
			PlayAdsListenerRegistry.setPlayAdsListenerEnabled(this, win);
		}

	};
	
	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if(ctx == null || ((Activity)ctx).isFinishing()){
			return;
		}
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check sits inside the runnable because onFinishClearCache may clear the
				// banner before the UI thread runs it.
				if(banner != null){
					addAdView(banner);
				}
			}
		});
	}
	
	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache banner ： " + banner);
		if(banner != null){
			banner.destroy();
			banner = null;
		}
	}
	
	@Override
	public double getSDKPrice() {
		// A positive SDK price wins. If the SDK reports 0, or no banner exists, the configured
		// adPlatConfig.price is returned instead.
		if(banner != null && banner.getAdPrice() > 0){
			return banner.getAdPrice();
		}
		return adPlatConfig.price;
	}
	
	public static final int ADPLAT_ID = 998;
}
