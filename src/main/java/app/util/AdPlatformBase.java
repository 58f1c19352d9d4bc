/*
 * Defines the contract each ad platform adapter fills in. The abstract methods cover platform
 * setup (id, key, init, preload), lifecycle (resume, release, destroy), readiness and showing
 * state, and loading interstitial, video and banner ads, so a concrete subclass must implement
 * them. Every other method has a default body, so a subclass overrides only the ad types and
 * callbacks it supports. Those defaults do nothing, report false, or return 0, 0.0, null or an
 * empty map. loadColdSplashAd instead answers its listener with a failure right away, and
 * getAdPrice reads through getAdRate so the two share one override.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.view.NatGameAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告平台基类，非抽象方法提供默认空实现。
 */
public abstract class AdPlatformBase {

    /**
     * Takes a plain Context even though the parameter is named activity, so an implementation gets
     * no Activity type from this signature.
     */
    public abstract void initAdPlatform(Context activity);

    /**
     * One of several try-show listener setters here. This one and bindTryShowListener are
     * abstract, while setTryShowListener, setInterstitialTryListener and setVideoTryListener
     * default to doing nothing.
     */
    public abstract void setPlatformTryListener(DAUInterstitialVideoListener.DAUTryShowListener coinTryShowListener);

    public abstract void bindTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener);

    public abstract void preloadAdPlatform(Context activity);

    public abstract void setPlatformId(String id);

    public abstract void setPlatformKey(String key);

    /**
     * Abstract, unlike the per-type checks such as isBannerReady or isVideoReady further down,
     * which return false unless overridden.
     */
    public abstract boolean isPlatformReady();

    public abstract void resumeAdPlatform(Context activity);

    public abstract void releaseAdPlatform();

    public abstract void onPlatformDestroy();

    /**
     * Empty default despite its name; only the methods declared abstract must be implemented.
     */
    public void onPlatformPauseAbstract() {
    }

    public abstract boolean isPlatformShowing();

    /**
     * Abstract load entry points exist only for interstitial, video and banner. The icon, splash,
     * native, list and other loads below are optional and silent by default.
     */
    public abstract void loadInterstitialPlatform(DAUInterstitialConfig adzbase, Context activity, DAUInterstitialVideoListener listener);

    public abstract void loadVideoPlatform(DAUVideoConfig adzbase, Context activity, DAUInterstitialVideoListener listener);

    public abstract void loadBannerPlatform(DAUBannerConfig adzbase, Context activity, DAUBannerListener adListener, ViewGroup adParent);

    /**
     * Accepts the config map and drops it; a subclass that needs the configs must override this
     * and keep its own reference.
     */
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> adzConfigs) {
    }

    public void setTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
    }

    public void loadIconAd(
            DAUIconConfig adzbase,
            Context activity,
            DAUIconListener adListener
    ) {
    }

    public void loadSplashAd(ViewGroup parent, DAUSplashConfig mAdzConfig, Context activity, DAUSplashListener listener) {
    }

    public void pauseAd(){}

    public void onAdRequest() {
    }

    public void onAdReward() {
    }

    public void onAdShown() {
    }

    public void onAdMuted() {

    }

    public void onAdCancelled() {
    }

    public void onAdError() {
    }

    public void onAdStopped() {

    }

    public void onAdPreload() {

    }

    public void onAdTimeout() {

    }

    public void onAdCompleted() {

    }

    public void onAdRefresh() {

    }

    public void onAdStarted(){}
    public void onAdUnlocked(){}

    public void onAdFilled(){};

    public void onAdMessage(String message) {
    }

    /**
     * Returns a new empty HashMap on each call, so callers can add to it without touching shared
     * state and never get null here, unlike getAdPriceMap.
     */
    public Map<String, Double> getAdValues(String platformName) {
        return new HashMap<>();
    }

    public int getAdCount(String userId) {
        return 0;
    }

    public void clearCache() {
    }

    public void initSdk(Application app) {
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void showInterstitialAd(DAUInterstitialConfig adzbase, Context activity, DAUInterstitialVideoListener listener) {
    }

    public void loadInterstitialAd(DAUInterstitialConfig adzbase, Context activity, DAUInterstitialVideoListener listener) {
    }

    public void onAdSkipped() {
    }

    public void setInterstitialTryListener(DAUInterstitialVideoListener.DAUTryShowListener coinTryShowListener) {
    }

    public boolean isSplashReady() {
        return false;
    }

    /**
     * Fails fast instead of staying silent. With a non-null listener, onReceiveAdFailed is called
     * synchronously with a fixed message before this method returns; a null listener means nothing
     * happens.
     */
    public void loadColdSplashAd(ViewGroup parent, DAUSplashConfig mAdzConfig, Context activity, DAUColdSplashListener listener) {
        if (listener != null) {
            listener.onReceiveAdFailed("cold splash not support");
        }
    }

    public void loadNatGameAd(DAUNatGameAdConfig mAdzConfig, Context activity, DAUNatGameAdListener listener) {
    }

    public void setNatGameLimit(NatGameAdContainer.NatGameAdLimitSize natGameLimit) {
    }

    public void loadNativeOverAd(DAUNativeOverConfig mAdzConfig,
                                 Context activity,
                                 DAUNativeOverAdsListener nativeOverAdListener) {

    }

    public void setBannerCollapseListener(CollaspBannerShowListener bannerCollaspShowListener ){

    }

    public void loadInterstitialList(List<DAUInterstitialConfig> adzbase, Context activity, DAUInterstitialVideoListener listener) {

    }

    public boolean isNativeReady() {
        return false;
    }

    public boolean isIconReady() {
        return false;
    }

    public boolean isBannerReady() {
        return false;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean isVideoReady() {
        return false;
    }

    /**
     * Returns the result of DisplayUtils.dp2px for 50f, using the application Context from
     * AppContextProvider rather than any Context passed to the adapter.
     */
    public int getScreenDensityPx() {
        return DisplayUtils.dp2px(AppContextProvider.getContext(), 50f);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdBusy() {
        return false;
    }

    public boolean isAdVisible() {
        return false;
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean isAdCached() {
        return false;
    }

    public void setAdPosition(int x, boolean centerVertical, int margin) {
    }

    public void setAdLayout(int width, boolean isShow, int height) {
    }

    public void setAdSize(int width, boolean isPX, int height) {
    }

    public boolean isAdSupported() {
        return false;
    }

    public void loadVideoAds(List<DAUVideoConfig> adzbase, Context activity, DAUInterstitialVideoListener listener) {
    }

    public void setVideoTryListener(DAUInterstitialVideoListener.DAUTryShowListener coinTryShowListener) {
    }

    /**
     * Returns null by default, so callers must check for null before reading the map.
     */
    public HashMap<String, Double> getAdPriceMap(DAUAdsAdapter adsAdapter, String key) {
        return null;
    }

    public void loadBannerAd(DAUBannerConfig mAdzConfig, Context activity, DAUBannerListener listener, ViewGroup backgroundParent) {
    }

    public void showBannerAd(DAUBannerConfig mAdzConfig, Context activity, DAUBannerListener listener, ViewGroup container) {
    }

    public void showVideoAd(DAUVideoConfig adzbase, Context activity, DAUInterstitialVideoListener listener) {
    }

    public void showTryAd(String interstitialAd, DAUInterstitialVideoListener.DAUTryShowListener tryShowListener) {
    }

    public void showTryVideo(String interstitialAd, DAUInterstitialVideoListener.DAUTryShowListener tryShowListener) {
    }

    public void onAdPrepared() {
    }

    public void onAdHidden2() {
    }

    public void onAdLoadFailed2() {
    }

    public void onAdClosed2() {
    }

    public void onBackgroundAd() {
    }

    public void onDestroyAd() {
    }

    public void onAdPaused() {
    }

    public void onAdClicked2() {
    }

    public void onAdLoadedCallback() {
    }

    public void onResumeAd() {
    }

    /**
     * Delegates to getAdRate, so overriding getAdRate alone also changes this result; with neither
     * overridden, both give 0.0.
     */
    public double getAdPrice(String platformName) {
        return getAdRate(platformName);
    }

    public double getAdRate(String platformName) {
        return 0.0;
    }

    public void setAdRate(String key, double rate) {
    }

    public void reportPair(String s, String currentPlatformName) {
    }

    public void reportValue(String tryAdMap, String userId, double price) {

    }

    public void onContextAttached(Context activity2) {
    }

    public void onPlatformPause() {
    }

    public void onAdExpired() {
    }

    /**
     * Like the other boolean status checks in this class, this defaults to false, so a platform
     * that does not override it is never reported as ready.
     */
    public boolean isAdReady() {
        return false;
    }

    public void showVideoTry(DAUInterstitialVideoListener.DAUTryShowListener listener) {
    }

    public void onAdInit() {
    }

    public void onAdRetry() {
    }
}
