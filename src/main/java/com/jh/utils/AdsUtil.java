package com.jh.utils;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import app.util.AppContextProvider;
import app.util.DisplayUtils;
import app.util.OnlineConfig;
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

    /**
     * A platform id above 10000 carries two more digits after the platform's own id, e.g. 52801
     * is platform 528.
     */
    public int getRealPlatId(int platId) {
        return platId > 10000 ? platId / 100 : platId;
    }

    /**
     * The number a slot's show timeout is posted under: 1 VIDEO, 3 VIDEO3, 6 INTERSTITAL,
     * 10 INTERSTITAL5, 14 SPLASH2; other slots (0) have no show timeout.
     */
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
            default:
                return 0;
        }
    }

    /**
     * How long, in ms, an ad may take from show to its show report before it counts as timed out:
     * the configured seconds, 2 s when none are configured.
     */
    public int getShowOutTime(int showOutTime) {
        return (showOutTime > 0 ? showOutTime : 2) * 1000;
    }

    /**
     * The creative id goes with the fill, show and click reports.
     */
    public boolean canReportCreativeId(int upType) {
        return upType == 2 || upType == 3 || upType == 4;
    }

    /**
     * Reports after the load (show intent, show, click, close, completion, price, timeouts and
     * failures to show) carry the scene: the code the game asked for, which a shared slot may
     * have served.
     */
    public void updateSceneAdzCode(HashMap<String, Object> reportMap, int upType, String adzCode) {
        if (reportMap == null || upType == 1 || upType == 2 || upType == 7 || upType == 9 || upType == 21
                || upType == 23) {
            return;
        }
        reportMap.put("scene", ShowAdsManager.getInstance().resolveExpectAdzCode(adzCode));
    }

    /**
     * The AdMob banner's distance from the bottom edge in px: the online parameter
     * admob_banner_bottom_margin in dp, 0 without it.
     */
    public static int getAdmobBannerBottomMargin() {
        int marginDp = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("admob_banner_bottom_margin"), 0);
        return marginDp > 0 ? DisplayUtils.dp2px(AppContextProvider.getContext(), marginDp) : 0;
    }

    /**
     * The share of the screen width an AdMob portrait banner asks for (online parameter
     * admob_banner_scale, 1.0 without it); 100 asks for the fixed 320x50 banner.
     */
    public static double getAdmobBannerScale() {
        double scale = PriceFormatter.parseDouble(OnlineConfig.getOnlineConfigParams("admob_banner_scale"), 1.0);
        return scale > 0 ? scale : 1.0;
    }

    /** The slot the game asked for, when a shared cache pool shows an ad in its place. */
    public String getSceneAdzCode(String adzCode) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(adzCode);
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
     * Whether a fill's revenue passes the zone's outlier rule for the platform (see
     * PriceFilterConfig.isOutlier).
     */
    public static boolean canReportPurchase(double revenue, int adzPlat, HashMap<String, PriceFilterConfig> priceFilterMap) {
        PriceFilterConfig filter = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(adzPlat));
        return filter == null || !filter.isOutlier(revenue);
    }
}
