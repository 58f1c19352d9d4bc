package app.util;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adv.constant.ReportConstant;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.MaxReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Map;

public class MaxAdsManager extends AdPlatformBase {
    private static volatile MaxAdsManager instance;

    private static String logTag = "DAUAdsManagerMAX ";
    private static int maxPlatId = 760;
    private static int exchangePlatId = 805;

    private Context context;
    private MaxPriceBean interstitialPrice;
    private MaxPriceBean bannerPriceBean;
    private MaxPriceBean gamePlayInterstitialPrice;
    private MaxPriceBean coldSplashPriceBean;
    private MaxPriceBean explorePriceBean;
    private MaxPriceBean videoPriceBean;
    private MaxRewardedAd rewardedAd2;
    private String videoNetworkName;
    private DAUVideoConfig videoConfig;
    private DAUInterstitialConfig interstitialConfig;
    private DAUBannerConfig bannerConfig;

    private DAUSplashConfig splashConfig;
    private DAUSplashConfig splashConfig2;
    private MaxRewardedAd rewardedAd;
    private DAUInterstitialVideoListener videoListener;
    private DAUInterstitialVideoListener interstitialListener;
    private DAUInterstitialVideoListener interstitialVideoListener;
    private String interstitialUniqueId;
    private RelativeLayout bannerContainer2;
    private BannerCantiner bannerContainer;

    private DAUInterstitialVideoListener customVideoListener;
    private String customVideoId;
    private DAUVideoConfig customVideoConfig;
    private DAUBannerListener bannerListener;
    private String gamePlayUnionId;
    private MaxAppOpenAd appOpenAd;
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd gamePlayInterstitialAd;
    private double coldSplashStartTime;
    private String interstitialAdzCode;

    private MaxJhBannerView bannerView;
    private MaxJhBannerView secondBannerView;

    private boolean bannerEnabled;

    private final double bannerFloorLimit = 300.0;

    private int adPosition;
    private DAUInterstitialConfig interstitial5Config;

    private String interstitial5UniqueId;

    private String adUnitName;

    private String splashAdzCode;

    private String bannerAdzCode;

    private DAUColdSplashListener coldSplashListener;

    private FullScreenViewUtil fullScreenViewUtil = null;

    private String appOpenAdzCode;

    private String bannerAdzUnionId = "";

    /**
     * Bound to the main looper, so every delayed reload and banner task runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageHandler maxLoader;
    private int reloadDelayMs = 30000;

    private boolean bannerLoaded = false;

    private boolean exploreEnabled = false;

    private boolean videoClosed = false;
    private boolean interClosed = false;

    private boolean adLoading = false;

    private boolean customVideoClosed = false;

    private int loadMode = 1;

    private int interRetryCount = 0;

    private int reloadCount = 0;

    private long lastLoadTime = 0;

    private long customVideoShowTime = 0;

    private boolean interLoading = false;

    private boolean interVideoLoading = false;
    private boolean customVideoLoading = false;

    private boolean customVideoShowing = false;

    private boolean videoShowing = false;
    private boolean bannerNeedRefresh = false;

    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap = new HashMap<>();

    private volatile boolean interstitialLoading = false;

    private volatile boolean interstitial5Loading = false;

    private volatile boolean customVideoLoaded2 = false;

    private volatile boolean appOpenLoading = false;
    private MaxJhBannerView currentBannerView;

    private volatile boolean bannerActive;

    private int bannerHeightPx;
    private double bannerBackRatio = 0.0;
    private boolean continueExplore = false;
    private double exploreFloorPrice = -1;
    private final int bannerShowDelayMs = 3000;
    private final int retryBaseDelayMs = 1000;
    private double interstitialRevenue = 0;
    private double customVideoPrice = 0;
    private double lastRevenue = 0.0;

    private double customVideoEcpm = 0.0;

    private String mainNetworkName = "VallaNia";
    private double interstitialRequestTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double videoRequestTime = System.currentTimeMillis();
    private double lastCustomVideoTime = System.currentTimeMillis();
    private double customVideoRequestTime = System.currentTimeMillis();

    private int videoRetryCount = 0;

    private int customVideoRetryCount = 0;


    private Runnable bannerVisibilityTask = new Runnable() {
        @Override
        public void run() {
            logDebug(" showCacheBannerRunnable isStartExplore " + hasBannerBackRatio() + " mGameShowBanner " + bannerEnabled);
            // Both conditions are checked again at run time because they can change during the
            // delay.
            if (hasBannerBackRatio() && bannerEnabled) {
                showExploreBanner(adPosition);
            }
        }
    };

    private MaxAdsManager() {
    }

    private void postRefreshBanner(long refreshTime) {
        logDebug(" putRefreshBannerRunnable refreshTime " + refreshTime);
        // Removing the old task first keeps at most one explore swap pending.
        cancelCacheBannerRefresh();
        mainHandler.postDelayed(bannerVisibilityTask, refreshTime);
    }

    private void reportAdShowEvent(final DAUAdzBaseConfig adzBaseConfig) {

        // Split configs are reported through reportInsertShow instead, which calls back here when
        // the config is adz-enabled.
        if (isAdzSplitEnabled(adzBaseConfig)) {
            reportInsertShow(adzBaseConfig);
            return;
        }
        HashMap<String, Object> properties = buildMediationEventParams(adzBaseConfig);
        properties.put("jhsdk", "max");
        properties.put("adz_type", adzBaseConfig.adzType);
        properties.put("creative_id_sdk", getCreativeIdByConfig(adzBaseConfig));
        DAULogger.LogDByDebug("DAUAdsManagerAdmob app_ad_show creativeId: " + getCreativeIdByConfig(adzBaseConfig));
        properties.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        Analytics.onEvent(ReportConstant.ADV_AD_EVENT[2], properties, 1, 4);
    }


    private void resetBannerViews() {
        boolean needRefresh = false;
        DAUAdzBaseConfig adzBaseConfig = DAUAdzManager.getInstance().getBannerConfig(0, 0);
        // For union type 3 the views are torn down only when the union ids differ from the ones
        // last stored and a refresh was flagged. Any other type, or no config at all, always tears
        // down.
        if (adzBaseConfig != null && adzBaseConfig.adzUnionType == 3) {
            if (!adzBaseConfig.adzUnionIdVals.equals(bannerAdzUnionId) && bannerNeedRefresh) {
                needRefresh = true;
            }
        } else {
            needRefresh = true;
        }
        if (!needRefresh) {
            return;
        }

        // The pending explore swap is cancelled first so it cannot run showExploreBanner against
        // views being destroyed here.
        cancelCacheBannerRefresh();
        detachView(bannerView);
        if (bannerView != null) {
            bannerView.removeTimeOutRunnable();
            bannerView.removeLoadRunnable();
            bannerView.destroy();
            bannerView = null;
            // Clearing the stored union id makes the next comparison above treat any id as
            // changed.
            bannerAdzUnionId = "";
        }
        detachView(secondBannerView);
        if (secondBannerView != null) {
            secondBannerView.removeTimeOutRunnable();
            secondBannerView.removeLoadRunnable();
            secondBannerView.destroy();
            secondBannerView = null;
        }
        // After teardown, type 3 re-arms bannerActive when explore is on and the game wants a
        // banner, then routes through onAdError.
        if (adzBaseConfig != null && adzBaseConfig.adzUnionType == 3) {
            if (hasBannerBackRatio()) {
                if (bannerEnabled) {
                    bannerActive = true;
                }
            }
            onAdError();
        }
    }

    private void reportAdClickEvent(final DAUAdzBaseConfig adzBaseConfig, int reClick) {
        HashMap<String, Object> props = buildMediationEventParams(adzBaseConfig);
        props.put("jhsdk", "max");
        String creativeId = getCreativeIdByConfig(adzBaseConfig);
        // In explore mode a click on an explore banner reports that banner's own creative id
        // instead of the one cached for the config.
        if (hasBannerBackRatio() && currentBannerView != null && currentBannerView.isExploreBanner()) {
            creativeId = currentBannerView.getCreativeId();
        }
        props.put("creative_id_sdk", creativeId);
        props.put("reClick", reClick);
        // reClick 0 marks clicks counted after de-duplication, 1 marks the part that was not
        // de-duplicated.
        DAULogger.LogDByDebug("DAUAdsManagerMax app_ad_click creativeId: " + creativeId + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        props.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        Analytics.onEvent(ReportConstant.ADV_AD_EVENT[3], props, 1, 4);
    }


    private void showBannerView(MaxJhBannerView adView) {
        logDebug("real show showBannerView " + adView);
        if (adView == null) {
            return;
        }

        // Without an explore ratio only the primary banner is shown. The second view is removed
        // with its timers, and the shown view's explore floor is cleared.
        if (!hasBannerBackRatio()) {
            detachView(secondBannerView);
            if (secondBannerView != null) {
                secondBannerView.removeTimeOutRunnable();
                secondBannerView.removeLoadRunnable();
            }
            adView.removeTimeOutRunnable();
            adView.removeLoadRunnable();
            adView.setShowType(-1);
            if (adView.getFloorPrice() > 0) {
                adView.setBannerBackFloorPriceToMax(0);
            }
        }
        // 因为已经加载过，正常请求上报缓存的价格
        if (adView.isLoadBanner()) {
            adView.setLoadBanner(false);
            adView.setRefreshNeedReportAdsRevenue(true);
        } else {
            adView.setRefreshNeedReportAdsRevenue(false);
        }
        if (bannerContainer == null) {
            bannerContainer = new BannerCantiner(context);
        }
        logDebug(" showBannerView " + adView);
        // The container is attached to the host layout only once, and stays unattached while that
        // layout is null.
        if ((ViewGroup) bannerContainer.getParent() == null) {
            if (bannerContainer2 != null) {
                bannerContainer2.addView(bannerContainer);
            }
        }

        ViewGroup parent = (ViewGroup) adView.getParent();
        RelativeLayout.LayoutParams params = createLayoutParams(adView.getmBannerLoadName());
        bannerContainer.setLayoutParams(params);
        // A child that already has a parent makes ViewGroup.addView throw, so only a detached view
        // is added.
        if (parent == null) {
            bannerContainer.addView(adView);
        }
        adView.setVisibility(View.VISIBLE);

        // In explore mode refresh is driven by the posted swap task, not by the SDK's own auto
        // refresh.
        if (!hasBannerBackRatio()) {
            startBannerAutoRefresh(adView);
        }
    }

    private void reportInsertClose(final DAUAdzBaseConfig config) {
        // Adz-enabled configs send no insert_close.
        if (isAdzEnabled(config)) {
            return;
        }
        HashMap<String, Object> props = buildMediationEventParams(config);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            props.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        // -1 means no difficulty is set, so the key is left out.
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            props.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }

        AdsSensitivityManager.getInstance().attachReportProps(props, getAdzConfigValue(config));
        props.putAll(AdEventReporter2.getInstance().buildEventParams(config.adzCode));
        props.putAll(GameStatisticTracker.getInstance().getProperties());
        Analytics.onEvent("insert_close", props, 1, 4);
    }

    private void showExploreBanner(int position) {
        bannerEnabled = true;
        this.adPosition = position;
        bannerActive = true;
        if (bannerConfig == null || bannerListener == null) {
            return;
        }
        // Both views come back detached, so showBannerView can re-add whichever one is picked.
        bannerView = ensureBannerView(bannerView, false);
        secondBannerView = ensureBannerView(secondBannerView, true);

        logDebug(" showExploreBannerView bannerAdView " + bannerView);
        logDebug(" showExploreBannerView exploreBannerAdView " + secondBannerView);
        // 获取当前展示的banner
        currentBannerView = pickBetterBanner();
        // A loaded banner is shown at once; an unloaded one is loaded and still added, so it
        // appears when the load lands.
        if (currentBannerView.isLoadBanner()) {
            double ecpm = currentBannerView.getEcpm();
            bannerView.setCurrentShowBannerEcpm(ecpm);
            secondBannerView.setCurrentShowBannerEcpm(ecpm);
            // 当前展示的是探索banner时刷新普通banner，否则刷新探索banner
            MaxJhBannerView targetBanner = currentBannerView.isExploreBanner() ? bannerView : secondBannerView;
            targetBanner.setRequestFailureCount(0);
            //回传探索价格
            double bannerRadioPrice = clampNonNegative(ecpm * ((currentBannerView.isMetaErrorPrice() ? 0 : bannerBackRatio) + 1));
            // With explore_floor unset, the floor is -1, so every price passes and the other
            // banner is always asked to beat the shown one.
            if (bannerRadioPrice >= exploreFloorPrice) {
                targetBanner.setShowType(1);
                targetBanner.setBannerBackFloorPriceToMax(bannerRadioPrice);
            } else {
                targetBanner.setShowType(-1);
                if (targetBanner.getFloorPrice() > 0) {
                    targetBanner.setBannerBackFloorPriceToMax(0);
                }
            }
            // The reload waits 3000 ms, and the next explore swap is posted for banRefreshTime
            // seconds, for example 15 becomes 15000 ms, with 10000 passed as the fallback.
            scheduleBannerLoad(targetBanner, bannerShowDelayMs, true);
            postRefreshBanner(MapValues.toLong(bannerConfig.banRefreshTime * 1000.0, 10000L));
            // Cleared only after the reload and the swap are scheduled; the unloaded branch leaves
            // it true.
            bannerActive = false;

            // Only the two AppLovin network names are reported here, with the flag telling
            // exchange from plain MAX.
            if (AdsNetWorkNameUtil.isMaxApplovin(currentBannerView.getmBannerLoadName())) {
                reportShown(bannerConfig, false);
            } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(currentBannerView.getmBannerLoadName())) {
                reportShown(bannerConfig, true);
            }
        } else {
            currentBannerView.removeLoadRunnable();
            logDebug(" load Banner loadRunnable " + currentBannerView);
            currentBannerView.loadAd();
        }
        showBannerView(currentBannerView);
    }

    private void reportInsertShow(final DAUAdzBaseConfig config) {
        // Adz-enabled configs are reported as app_ad_show instead of insert_show.
        if (isAdzEnabled(config)) {
            reportAdShowEvent(config);
            return;
        }
        HashMap<String, Object> props = buildMediationEventParams(config);
        props.put("creative_id_sdk", getCreativeIdByConfig(config));
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            props.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        String levelName = GameStatisticTracker.getInstance().getModeLevelName();
        if (!TextUtils.isEmpty(levelName)) {
            props.put("mode_level_name", levelName);
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreativeIdByConfig(config));
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            props.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        AdsSensitivityManager.getInstance().attachReportProps(props, getAdzConfigValue(config));
        props.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        props.putAll(GameStatisticTracker.getInstance().getProperties());
        Analytics.onEvent("insert_show", props, 1, 4);
    }

    private void startBannerAutoRefresh(MaxJhBannerView adView) {
        if (adView == null) {
            logDebug(" startAutoRefresh failure ");
            return;
        }
        adView.startAutoRefresh();
    }

    private void stopBannerAutoRefresh(MaxJhBannerView adView) {
        if (adView == null) {
            return;
        }
        // This must be set before stopAutoRefresh so MAX pauses right away rather than after the
        // current refresh cycle.
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
    }

    private void scheduleCustomVideoReload(long delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logDebug(" Video Runnable reloadCustomVideo");
                loadCustomVideo2();
            }
        }, delayMs);
    }

    private void reportApiAdsShow(DAUAdmobChildConfig childConfig, String childPlacementId, String pid) {
        if (childConfig == null) {
            return;
        }
        int childPlatId = AppUtil.getRealPlatId(childConfig.platformId);
        // Only child platform 528 reaches the report; every other platform is ignored.
        if (childPlatId == 528) { //api

            logDebug(" tryReportApiAdsShow childPlacementId " + childPlacementId + " pid " + pid);
            MaxReportManager.getInstance().reportShowAd(childPlacementId, "", pid);
        }
    }

    private void retryCustomVideoLoad() {
        customVideoRetryCount++;
        logDebug(" reloadCustomVideoForFailed reloadCustomVideoCount " + customVideoRetryCount);
        // Delay doubles per failure and stops growing after ten, for example 1 gives 2000 ms, 3
        // gives 8000 ms and 10 or more gives 1024000 ms. The int cast happens before the multiply,
        // and 1024 * 1000 still fits.
        long delayTime = (int) Math.pow(2, Math.min(customVideoRetryCount, 10)) * 1000;
        logDebug(" reloadCustomVideoForFailed delaytime " + delayTime);
        scheduleCustomVideoReload(delayTime);
    }

    private void updateExploreParams() {
        DAUAdzBaseConfig adzBaseConfig = bannerConfig;
        HashMap<String, String> customParams;
        // A missing banner config falls back to an empty map, giving ratio 0.0, continue_explore
        // false and floor -1.
        if (adzBaseConfig == null) {
            customParams = new HashMap<>();
        } else {
            customParams = adzBaseConfig.customParams;
        }
        bannerBackRatio = MapValues.parseDouble(customParams.get("set_fixed_price"), 0.0);
        // Only the exact string "1" turns continue_explore on.
        continueExplore = TextUtils.equals(customParams.get("continue_explore"), "1");
        exploreFloorPrice = MapValues.parseDouble(customParams.get("explore_floor"), -1.0);
        logDebug(" exploreCoefficient " + bannerBackRatio + " continueExplore " + continueExplore + " exploreFloor " + exploreFloorPrice);
    }

    private boolean isInterstitialShowable(DAUAdzBaseConfig config) {
        // config must be non-null. It is showable when not adz-enabled and either of type 1 or
        // split-enabled.
        return !isAdzEnabled(config) && (config.adzType == 1 || isAdzSplitEnabled(config));
    }

    private void scheduleInterReload(long delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logDebug(" Inters Runnable reloadInter");
                loadInterstitial2();
            }
        }, delayMs);
    }

    /**
     * Reuses an existing view or creates one, and always returns it without a parent.
     */
    private MaxJhBannerView ensureBannerView(MaxJhBannerView exist, boolean isExplore) {
        MaxJhBannerView view = exist;
        if (exist == null) {
            view = createBannerAdView(isExplore);
        }
        detachFromParent(view);
        return view;
    }

    private void retryInterLoad() {
        interRetryCount++;
        logDebug(" reloadInterForFailed reloadInterCount " + interRetryCount);
        // Same capped doubling as the video retries: 2^min(count, 10) seconds.
        long delayTime = (int) Math.pow(2, Math.min(interRetryCount, 10)) * 1000;
        scheduleInterReload(delayTime);
    }

    private void removeCachedAdzCode(DAUAdzBaseConfig key) {
        // A null key is ignored.
        if (creativeIdMap != null && key != null) {
            creativeIdMap.remove(key);
        }
    }

    private void scheduleVideoReload(long delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logDebug(" Video Runnable reloadVideo");
                loadVideo2();
            }
        }, delayMs);
    }

    private void detachFromParent(View v) {
        if (v == null || v.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.removeView(v);
    }

    private void retryVideoLoad() {
        videoRetryCount++;
        logDebug(" reloadVideoForFailed reloadVideoCount " + videoRetryCount);
        // Same capped doubling as the other retries: 2^min(count, 10) seconds.
        long delayTime = (int) Math.pow(2, Math.min(videoRetryCount, 10)) * 1000;
        logDebug(" reloadVideoForFailed delaytime " + delayTime);
        scheduleVideoReload(delayTime);
    }

    private void removeAllBannerViews() {
        if (bannerContainer2 != null) {
            bannerContainer2.removeAllViews();
        }
    }

    private void detachView(ViewGroup v) {
        if (v == null || v.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
    }

    private void closeCustomVideo(boolean isReward) {
        // The reload starts before the guard, so it runs on every close callback, while the
        // reporting and listener calls below run once until the flag is cleared.
        loadCustomVideo2();
        if (customVideoClosed) {
            return;
        }
        logDebug("close custom video");
        customVideoClosed = true;
        if (isReward) {
            reportAdCoverClick(customVideoId, customVideoConfig);
            // Split configs get no reward click report and no onVideoRewarded.
            if (!isAdzSplitEnabled(customVideoConfig)) {
                reportVideoClick(customVideoConfig, false);
                customVideoListener.onVideoRewarded(customVideoConfig.adzCode, "");
            }
        }
        removeFullScreenView();
        // Show duration is reported only when the main network served the ad.
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(customVideoId)) {
            DAULogger.LogDByDebug("MAX custom video 主平台关闭时长上报");
            handleRewardShowTime(customVideoConfig);
        }
        customVideoListener.onCloseAd("VIDEO3");
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    private void closeInterstitial(DAUInterstitialConfig config, String adNetworkName, boolean isCallBack) {
        // The reload runs on every call; interClosed limits the reporting and onCloseAd to one per
        // show.
        loadInterstitial2();
        if (interClosed) {
            return;
        }
        interClosed = true;
        if (isCallBack) {
            reportAdCoverClick(adNetworkName, config);
        }
        removeFullScreenView();
        // Interstitial show and close events are reported only for the main network.
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(adNetworkName)) {
            reportInterstitialShow(config);
            reportInsertClose(config);
            if (isAdzEnabled(config)) {
                reportVideoClick(config, AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName));
            }
        }
        interstitialListener.onCloseAd(config.adzCode);
    }

    private void cancelCacheBannerRefresh() {
        logDebug("removeShowCacheBannerRunnable");
        mainHandler.removeCallbacks(bannerVisibilityTask);
    }

    private void closeInterstitialVideo(DAUInterstitialConfig config, String adNetworkName, boolean isCallBack) {
        // The reload runs on every call; adLoading acts as the once-only guard for this close.
        loadInterstitial5();
        if (adLoading) {
            return;
        }
        adLoading = true;
        if (isCallBack) {
            reportAdCoverClick(adNetworkName, config);
        }
        removeFullScreenView();
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(adNetworkName)) {
            reportInterstitialShow(config);
            reportInsertClose(config);
            if (isAdzEnabled(config)) {
                reportVideoClick(config, AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName));
            }
        }
        interstitialVideoListener.onCloseAd(config.adzCode);
    }

    private void removeHandlerMessages(int what) {
        Handler handler = maxLoader;
        // With no loader handler this does nothing.
        if (handler != null) {
            handler.removeMessages(what);
        }
    }
    private void closeVideo(boolean isReward) {
        // The reload runs first on every call; videoClosed keeps the rest to one run per show.
        loadVideo2();
        if (videoClosed) {
            return;
        }
        logDebug("close video");
        videoClosed = true;
        if (isReward) {
            reportAdCoverClick(videoNetworkName, videoConfig);
            // Split configs get no reward click report and no onVideoRewarded.
            if (!isAdzSplitEnabled(videoConfig)) {
                reportVideoClick(videoConfig, false);
                videoListener.onVideoRewarded("VIDEO", "");
            }
        }
        // The showing flag is cleared and the request clock restarted, so later timing measures
        // from this close.
        videoShowing = false;
        videoRequestTime = System.currentTimeMillis();
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(videoNetworkName)) {
            DAULogger.LogDByDebug("MAX video 主平台关闭时长上报");
            handleRewardShowTime(videoConfig);
        }
        removeFullScreenView();
        videoListener.onCloseAd("VIDEO");
    }
}
