package com.jh.utils;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import app.util.PriceFormatter;
import app.util.SessionState;
import app.util.ShowAdsManager;

import com.applovin.mediation.MaxAd;
import com.common.common.helper.AdsManagerHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.PriceFilterConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.ArrayList;
import java.util.Collections;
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

    /** The ad slots' show-timeout message numbers, as MaxAdsManager's show timeouts number them. */
    public int getAdzCodeNum(String adzCode) {
        if (adzCode == null) {
            return 0;
        }
        switch (adzCode) {
            case "VIDEO":
                return 1;
            case "VIDEO3":
                return 3;
            case "INTERSTITAL":
                return 6;
            case "INTERSTITAL5":
                return 10;
            case "SPLASH2":
                return 14;
            case "SPLASH":
                return 15;
            default:
                return 0;
        }
    }

    /** The zone's show timeout in ms, 2000 when the zone sets none (showOutTime in seconds). */
    public int getShowOutTime(int showOutTimeSeconds) {
        return showOutTimeSeconds > 0 ? showOutTimeSeconds * 1000 : 2000;
    }

    /** Platform ids above 10000 carry two extra trailing digits, e.g. 52801 is platform 528. */
    public int getRealPlatId(int platId) {
        return platId > 10000 ? platId / 100 : platId;
    }

    /** Request and fill reports carry no creative id; the reports of a shown ad do. */
    public boolean canReportCreativeId(int upType) {
        return upType != 1 && upType != 2;
    }

    /** The slot the game asked for, when a shared cache pool shows an ad in its place. */
    public String getSceneAdzCode(String adzCode) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(adzCode);
    }

    public void updateSceneAdzCode(HashMap<String, Object> reportMap, int upType, String adzCode) {
        reportMap.put("scene", getSceneAdzCode(adzCode));
    }

    /**
     * The prices of a MAX fill. MAX answers with the winning network alone, so the bidder list
     * holds that network and there is no second price.
     */
    public MaxPriceBean getMaxPriceBean(MaxAd ad, DAUAdzBaseConfig config, boolean isRetry, int platformId,
                                        int adzPlat, double revenue) {
        HashMap<String, Object> winner = new HashMap<>();
        winner.put("network_name", ad.getNetworkName());
        winner.put("network_placement", ad.getNetworkPlacement());
        winner.put("revenue", revenue);
        winner.put("platformId", platformId);
        return new MaxPriceBean(new ArrayList<>(Collections.singletonList(winner)), 0, 0, adzPlat);
    }

    /**
     * The platform id a MAX network's prices are filtered under: MAX's own demand 760, its
     * exchange 805, any other network 41.
     */
    public static int getAdzPlatByName(String networkName) {
        if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
            return 760;
        }
        return AdsNetWorkNameUtil.isMaxApplovinExchange(networkName) ? 805 : 41;
    }

    /**
     * Whether a fill's revenue (dollars per impression) passes the zone's outlier rule for the
     * platform: an eCPM above the rule's maximum price, or equal to one of its invalid prices, does
     * not.
     */
    public static boolean canReportPurchase(double revenue, int adzPlat, HashMap<String, PriceFilterConfig> priceFilterMap) {
        PriceFilterConfig filter = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(adzPlat));
        if (filter == null) {
            return true;
        }
        double ecpm = revenue * 1000;
        if (filter.getMaxPrice() > 0 && ecpm > filter.getMaxPrice()) {
            return false;
        }
        for (String invalid : filter.getInvalidPrice()) {
            if (PriceFormatter.parseDouble(invalid, Double.NaN) == ecpm) {
                return false;
            }
        }
        return true;
    }

    /** The extra margin under a Google banner that MAX mediates; none is set. */
    public static int getAdmobBannerBottomMargin() {
        return 0;
    }
}
