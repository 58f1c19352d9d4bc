package com.jh.utils;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import app.util.PriceFormatter;
import app.util.SessionState;

import com.common.common.helper.AdsManagerHelper;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;

/**
 * The show and load gates of the ad slots. A slot shows only when it is configured and, after the
 * user closed it, once its interval has passed: the game-wide interstitial interval for
 * interstitials, banCloseTime for the collapsible banner and banner3, the zone's spaceTime for
 * videos. A slot loads once the zone's delayTime seconds and dayDelayTime launch days have
 * passed. Time in the background does not count.
 */
public class AdsUtil {
    private static final String INTERS_KEY = "INTERSTITAL";

    private static volatile AdsUtil instance;

    private final HashMap<String, Long> closeTimes = new HashMap<>();
    private final long startTime;
    private long backgroundTime;
    private long pauseTime = -1;

    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    private AdsUtil() {
        startTime = Process.getStartElapsedRealtime();
    }

    public synchronized void pause() {
        if (pauseTime < 0) {
            pauseTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void resume() {
        if (pauseTime >= 0) {
            backgroundTime += SystemClock.elapsedRealtime() - pauseTime;
            pauseTime = -1;
        }
    }

    /**
     * Foreground milliseconds since the process started.
     */
    private synchronized long foregroundNow() {
        long now = pauseTime >= 0 ? pauseTime : SystemClock.elapsedRealtime();
        return now - startTime - backgroundTime;
    }

    private synchronized void setClose(String key) {
        closeTimes.put(key, foregroundNow());
    }

    private synchronized boolean isIntervalPassed(String key, long intervalSeconds) {
        Long closeTime = closeTimes.get(key);
        return closeTime == null || foregroundNow() - closeTime >= intervalSeconds * 1000;
    }

    private static DAUAdzBaseConfig getConfig(String adzCode) {
        return DAUAdzManager.getInstance().getAdsConfig(adzCode);
    }

    private boolean canShowClosableBanner(String adzCode) {
        DAUAdzBaseConfig config = getConfig(adzCode);
        int banCloseTime = config instanceof DAUBannerConfig ? ((DAUBannerConfig) config).banCloseTime : 0;
        return config != null && isIntervalPassed(adzCode, banCloseTime);
    }

    private boolean canShowVideoSlot(String adzCode) {
        DAUAdzBaseConfig config = getConfig(adzCode);
        return config != null && isIntervalPassed(adzCode, PriceFormatter.parseInt(config.spaceTime, 0));
    }

    private boolean canLoad(String adzCode) {
        DAUAdzBaseConfig config = getConfig(adzCode);
        return config != null && foregroundNow() >= config.delayTime * 1000L
                && SessionState.getInstance().getLaunchDayCount() >= config.dayDelayTime;
    }

    public boolean canShowNormalBanner() {
        return getConfig("BANNER") != null;
    }

    public boolean canShowCollaspBanner() {
        return canShowClosableBanner("BANNER2");
    }

    public boolean canShowBanner3() {
        return canShowClosableBanner("BANNER3");
    }

    public void setCollaspBannerClose() {
        setClose("BANNER2");
    }

    public void setBanner3Close() {
        setClose("BANNER3");
    }

    /**
     * Not over an ad's own activity, and not before the interstitial interval has passed since
     * the last interstitial closed.
     */
    public boolean canShowIntertitial(Context context, String localClass, String adsType, boolean isCrossScreenAd) {
        return !ActivityManagerUtil.getInstance().isAdsActivity(localClass)
                && isIntervalPassed(INTERS_KEY, AdsManagerHelper.getInstance().getInterstitialInterval());
    }

    public void setIntersClose(String platName, String adsType) {
        setClose(INTERS_KEY);
    }

    public boolean canShowVideo(Context context) {
        return canShowVideoSlot("VIDEO");
    }

    public boolean canShowCustomVideo(Context context) {
        return canShowVideoSlot("VIDEO3");
    }

    public void setVideoClose() {
        setClose("VIDEO");
    }

    public void setCustomVideoClose() {
        setClose("VIDEO3");
    }

    /**
     * The hot splash needs its zone, and does not show when the app comes back from an ad's own
     * activity.
     */
    public boolean canShowSplash(String localClassName) {
        return getConfig("SPLASH2") != null && !ActivityManagerUtil.getInstance().isAdsActivity(localClassName);
    }

    public boolean canIntersLoad() {
        return canLoad("INTERSTITAL");
    }

    public boolean canInters4Load() {
        return canLoad("INTERSTITAL4");
    }

    public boolean canGameIntersLoad() {
        return canLoad("INTERSTITAL5");
    }

    /**
     * The platform that serves API ads (528); a vir-id tier id (above 10000) counts as its
     * platform, e.g. 52801.
     */
    public boolean isApiAdsPlat(int platId) {
        return (platId > 10000 ? platId / 100 : platId) == 528;
    }

    /**
     * AppLovin MAX as a platform: 760, or 859 for its retry unit (a tier id above 10000 counts as
     * its platform).
     */
    public boolean isMaxId(int platId) {
        int plat = platId > 10000 ? platId / 100 : platId;
        return plat == 760 || plat == 859;
    }
}
