/*
 * Runs the AppLovin MAX side of the ad stack through one shared instance. It keeps a config, a
 * listener and a MAX ad object for each slot: banner, INTERSTITAL, INTERSTITAL5, VIDEO, VIDEO3,
 * cold SPLASH and hot SPLASH2. The base-class hooks first store configs and listeners;
 * setAdzConfigs, onAdExpired and the build methods then create the MAX objects and start loads.
 * Every slot listener feeds load, show, click, failure and revenue callbacks into the report
 * helpers near the end of the class. Failed loads are retried with a fixed delay or an exponential
 * backoff, chosen by adzShowCount. Banners switch to a two-view explore mode when set_fixed_price
 * is positive.
 */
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
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Message;
import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.UserApp;
import com.common.common.utils.Logger;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxAppOpenAdManager;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * MaxAdsManager 中介管理器
 *
 * The AppLovin MAX platform manager, DAUAdzManager's "DAUAdsManagerMAX" for zones of union type 3.
 * Adapter for MAX mediation. It drives the app-open splash through the shared MaxAppOpenAdManager
 * and sends load, show, click, failure and revenue events. Every report is tagged either with the
 * MAX platform id or, for exchange fills, with the exchange id plus isSubPlat 3 and the MAX id as
 * pPlatId.
 *
 * Show timeouts for each slot are delivered as main-looper messages; the "what" code picks the
 * slot in MessageHandler.handleMessage, and isAdAvailable arms code 14.
 */
public class MaxAdsManager extends AdPlatformBase {
    /**
     * Created on the first getInstance call and returned by every later call. The check in
     * getInstance holds no lock.
     */
    private static volatile MaxAdsManager instance;

    /**
     * Put in front of every message that logDebug writes.
     */
    private static String logTag = "DAUAdsManagerMAX ";
    /**
     * Sent as platformId for direct MAX fills and as pPlatId for exchange and third-party fills.
     * getPlatformId also falls back to it when no child config was resolved.
     */
    private static int maxPlatId = 760;
    /**
     * Sent as platformId, with isSubPlat 3, when a fill's network name is the exchange. Used by
     * the load, fill, show, show-failure and bidding reports.
     */
    private static int exchangePlatId = 805;

    /**
     * Set by each load/show platform hook and by onContextAttached. It is cast to Activity to show
     * ads and to build banner views, so at those points it must be an Activity.
     */
    private Context context;
    /**
     * Bid details from the last INTERSTITAL load. The revenue bean reads its second prices, and
     * getAdPriceMap reads them too.
     */
    private MaxPriceBean interstitialPrice;
    /**
     * Bid details from the last VIDEO3 load through rewardedAd. The VIDEO3 revenue listener,
     * printPriceLog and getAdPriceMap read its second prices.
     */
    private MaxPriceBean bannerPriceBean;
    /**
     * Bid details from the last INTERSTITAL5 load. They feed the revenue bean and getAdPriceMap.
     */
    private MaxPriceBean gamePlayInterstitialPrice;
    /**
     * Bid details from the last cold-splash load. The appOpenAd revenue listener uses them for the
     * second-price fields.
     */
    private MaxPriceBean coldSplashPriceBean;
    /**
     * Bid details from the last hot-splash (SPLASH2) load through MaxAppOpenAdManager. They feed
     * the SPLASH2 revenue bean.
     */
    private MaxPriceBean explorePriceBean;
    private MaxPriceBean videoPriceBean;
    /**
     * MAX rewarded ad for the VIDEO slot. onPlatformPause creates it once and attaches its
     * listeners.
     */
    private MaxRewardedAd rewardedAd2;
    /**
     * Network name of the last VIDEO fill. It decides MAX or exchange tagging, whether close time
     * is reported, and whether a show timeout is armed.
     */
    private String videoNetworkName;
    /**
     * VIDEO slot config. It is set by loadVideoPlatform and replaced by refreshVideoConfig when
     * the fresh config is still MAX.
     */
    private DAUVideoConfig videoConfig;
    private DAUInterstitialConfig interstitialConfig;
    /**
     * Banner config. It is set by loadBannerPlatform, and its customParams drive explore mode in
     * updateExploreParams.
     */
    private DAUBannerConfig bannerConfig;

    /**
     * Cold SPLASH config, set in loadColdSplashAd. The appOpenAd listeners report against it, and
     * timeout code 15 uses it.
     */
    private DAUSplashConfig splashConfig;
    /**
     * Hot SPLASH2 config, set in initSplashAd. The MaxAppOpenAdManager listeners, isAdAvailable
     * and timeout code 14 use it.
     */
    private DAUSplashConfig splashConfig2;
    /**
     * MAX rewarded ad for the VIDEO3 slot, created once in clearCache together with its listeners.
     */
    private MaxRewardedAd rewardedAd;
    private DAUInterstitialVideoListener videoListener;
    private DAUInterstitialVideoListener interstitialListener;
    private DAUInterstitialVideoListener interstitialVideoListener;
    private String interstitialUniqueId;
    /**
     * Root RelativeLayout that holds the banner container. loadBannerPlatform supplies it, or
     * ensureBannerContainer creates one and adds it to the top activity.
     */
    private RelativeLayout bannerContainer2;
    /**
     * Inner container that holds the visible banner view. showBannerView creates it on first use
     * and attaches it to bannerContainer2.
     */
    private BannerCantiner bannerContainer;

    private DAUInterstitialVideoListener customVideoListener;
    /**
     * Network name of the last VIDEO3 fill. It is used for tagging, for deciding close-time
     * reports and as the placement passed to try-show listeners.
     */
    private String customVideoId;
    private DAUVideoConfig customVideoConfig;
    private DAUBannerListener bannerListener;
    /**
     * Network name of the last INTERSTITAL5 fill. It is used for tagging, for the show timeout and
     * for the close paths.
     */
    private String gamePlayUnionId;
    /**
     * Cold-splash ad. loadColdSplash replaces it with a new instance on every call.
     */
    private MaxAppOpenAd appOpenAd;
    /**
     * INTERSTITAL ad, created once in onPlatformDestroy and reused for every later load.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * INTERSTITAL5 ad, created once in onAdShown and reused for every later load.
     */
    private MaxInterstitialAd gamePlayInterstitialAd;
    /**
     * Millisecond timestamp taken in loadColdSplashAd. The cold-splash fill and failure timings
     * subtract it from the current time.
     */
    private double coldSplashStartTime;
    private String interstitialAdzCode;

    /**
     * Regular banner view, built with plat id 760. It is the only banner used when explore mode is
     * off.
     */
    private MaxJhBannerView bannerView;
    /**
     * Explore banner view, built with plat id 76001. It is created only by showExploreBanner, so
     * it stays null when explore mode is off.
     */
    private MaxJhBannerView secondBannerView;

    /**
     * True once the game asks for a banner and false after releaseAdPlatform. While it is false, a
     * banner that finishes loading is hidden and stops auto refresh.
     */
    private boolean bannerEnabled;

    private final double bannerFloorLimit = 300.0;

    /**
     * Banner placement read by createLayoutParams: 2 aligns to the top, and every other value
     * aligns to the bottom. Value 1 adds a bottom margin for Admob and Ad Manager fills.
     */
    private int adPosition;
    private DAUInterstitialConfig interstitial5Config;

    /**
     * Fresh UUID for each INTERSTITAL5 request, set as mediation_unique_id on the ad before it
     * loads.
     */
    private String interstitial5UniqueId;

    /**
     * Fresh UUID for each VIDEO3 request, passed to MAX as mediation_unique_id.
     */
    private String adUnitName;

    private String splashAdzCode;

    private String bannerAdzCode;

    /**
     * Kept so isNativeReady can report a show failure to the cold-splash caller.
     */
    private DAUColdSplashListener coldSplashListener;

    /**
     * Created lazily by getFullScreenViewUtil. Its overlay is added before each full-screen show,
     * and a touch on it runs that slot's close path.
     */
    private FullScreenViewUtil fullScreenViewUtil = null;

    /**
     * Network name of the last cold-splash fill. It picks MAX or exchange tagging and arms timeout
     * code 15.
     */
    private String appOpenAdzCode;

    /**
     * Unit id the current banner views were built for. resetBannerViews compares it with the fresh
     * config to detect a changed unit, and clears it when bannerView is destroyed.
     */
    private String bannerAdzUnionId = "";

    /**
     * Main-looper handler for every fixed and backoff reload delay and for bannerVisibilityTask.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onContextAttached. Before that it is null, so sendShowTimeout and
     * removeHandlerMessages do nothing.
     */
    private MessageHandler maxLoader;
    /**
     * Fixed 30-second reload delay after a failed INTERSTITAL, INTERSTITAL5 or VIDEO load when
     * adzShowCount is 1.
     */
    private int reloadDelayMs = 30000;

    /**
     * Set by reportShown and cleared by the first reportInterstitialClick after it. Only that
     * first click gets the full click report; later clicks send app_ad_click with reClick 1 only.
     */
    private boolean bannerLoaded = false;

    /**
     * Set by reportShown and cleared by reportVideoClick. At most one reward report is sent per
     * show.
     */
    private boolean exploreEnabled = false;

    /**
     * Guards closeVideo so that an overlay touch and onAdHidden together run the close steps once.
     * It is reset just before each VIDEO show and set on display failure.
     */
    private boolean videoClosed = false;
    /**
     * Close guard for INTERSTITAL, the same pattern as videoClosed. It is reset in
     * bindTryShowListener and set on display failure.
     */
    private boolean interClosed = false;

    /**
     * Close guard for INTERSTITAL5 in closeInterstitialVideo. setInterstitialTryListener clears it
     * before showing, and a display failure sets it.
     */
    private boolean adLoading = false;

    /**
     * Close guard for VIDEO3 in closeCustomVideo. It is reset in showVideoTry and set on display
     * failure.
     */
    private boolean customVideoClosed = false;

    private int loadMode = 1;

    /**
     * Consecutive INTERSTITAL load failures. It is reset to 0 on each successful load and is the
     * exponent source for retryInterLoad.
     */
    private int interRetryCount = 0;

    /**
     * Consecutive INTERSTITAL5 load failures, the backoff exponent in onAdShown's failure handler.
     * It is reset on load.
     */
    private int reloadCount = 0;

    /**
     * Seconds timestamp of the last VIDEO or VIDEO3 display that MAX or the exchange filled.
     * handleRewardShowTime turns it into a close duration and then zeroes it.
     */
    private long lastLoadTime = 0;

    /**
     * Seconds timestamp of the last INTERSTITAL or INTERSTITAL5 display, set by recordLastAction.
     * reportInterstitialShow reads it and zeroes it.
     */
    private long customVideoShowTime = 0;

    private boolean interLoading = false;

    private boolean interVideoLoading = false;
    /**
     * True from the moment a VIDEO3 request is sent until its load succeeds or fails. getAdCount
     * reports it for VIDEO3.
     */
    private volatile boolean customVideoLoading = false;

    /**
     * While true, loadCustomVideo2 sends no VIDEO3 request, both when called and when its time
     * task fires.
     */
    private boolean customVideoShowing = false;

    private boolean videoShowing = false;
    /**
     * Set by onAdExpired. The reset and refresh config methods start loads only after it is set,
     * so configs that arrive earlier are only stored.
     */
    private boolean bannerNeedRefresh = false;

    /**
     * Creative id for each config, filled by the MAX review callbacks. Each new fill removes the
     * old entry, and the show, click and revenue reports read it.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

    /**
     * Child config resolved from the bidding report pid when a full-screen ad loads. The entry can
     * be null. reportAdCoverClick uses it to choose pplatid and platId.
     */
    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap = new HashMap<>();

    /**
     * True while an INTERSTITAL request is in flight. getAdCount reports it for INTERSTITAL.
     */
    private volatile boolean interstitialLoading = false;

    /**
     * True while an INTERSTITAL5 request is in flight. loadInterstitial5 refuses to start another
     * request while it is set.
     */
    private volatile boolean interstitial5Loading = false;

    private volatile boolean customVideoLoaded2 = false;

    private volatile boolean appOpenLoading = false;
    /**
     * Banner chosen by pickBetterBanner in explore mode. Click creative ids, setBannerVisible and
     * releaseAdPlatform act on it.
     */
    private MaxJhBannerView currentBannerView;

    /**
     * In explore mode this asks onAdLoaded to call showExploreBanner when a banner arrives.
     * showExploreBanner sets it and clears it once a loaded banner is on screen; hiding also
     * clears it.
     */
    private volatile boolean bannerActive;

    /**
     * Adaptive banner height in pixels from the last createBannerAdView call. It is the container
     * height in createLayoutParams and the value returned by getScreenDensityPx.
     */
    private int bannerHeightPx;
    /**
     * Parsed from set_fixed_price, default 0. A positive value turns on explore mode everywhere
     * hasBannerBackRatio is checked.
     */
    private double bannerBackRatio = 0.0;
    /**
     * True only when continue_explore is exactly "1". It lets scheduleBannerRequest keep retrying
     * with a lowered floor.
     */
    private boolean continueExplore = false;
    /**
     * Parsed from explore_floor, default -1. With the default, every non-negative back price
     * passes the check in showExploreBanner.
     */
    private double exploreFloorPrice = -1;
    /**
     * Delay in ms before the non-shown banner reloads, after showExploreBanner puts a loaded
     * banner on screen.
     */
    private final int bannerShowDelayMs = 3000;
    private final int retryBaseDelayMs = 1000;
    /**
     * Revenue of the last INTERSTITAL fill. It is zeroed when a new request starts and after
     * bindTryShowListener hands it to the try-show listener. getAdRate returns it only while the
     * ad is ready.
     */
    private double interstitialRevenue = 0;
    /**
     * Revenue of the last INTERSTITAL5 fill, handled the same way by loadInterstitial5,
     * setInterstitialTryListener and getAdRate.
     */
    private double customVideoPrice = 0;
    /**
     * Revenue of the last VIDEO fill, handled the same way by loadVideo2, setPlatformTryListener
     * and getAdRate.
     */
    private double lastRevenue = 0.0;

    /**
     * Revenue of the last VIDEO3 fill. clearCache and showVideoTry zero it; getAdRate and
     * getAdPriceMap read it.
     */
    private double customVideoEcpm = 0.0;

    /**
     * Network name compared with each banner revenue ad. Revenue from this network waits for a
     * display callback before reportBannerRevenue sends it; other networks are reported at once.
     */
    private String mainNetworkName = "VallaNia";
    /**
     * The request timestamps here are milliseconds stored as double. Each starts at construction
     * time and is reset when that slot sends a request; the load, fill and failure reports
     * subtract it from the current time.
     */
    private double interstitialRequestTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double videoRequestTime = System.currentTimeMillis();
    /**
     * Request start for the hot splash, set in loadSplashAd just before loadHotSplash. Every
     * SPLASH2 timing report reads it.
     */
    private double lastCustomVideoTime = System.currentTimeMillis();
    private double customVideoRequestTime = System.currentTimeMillis();

    /**
     * Consecutive VIDEO load failures for retryVideoLoad's backoff. It is reset on a successful
     * load.
     */
    private int videoRetryCount = 0;

    /**
     * Consecutive VIDEO3 load failures for retryCustomVideoLoad's backoff. It is reset on a
     * successful load.
     */
    private int customVideoRetryCount = 0;


    /**
     * postRefreshBanner posts this after an explore banner is shown, delayed by banRefreshTime. It
     * reruns showExploreBanner so that the better of the two views goes on screen. It does nothing
     * unless explore mode is on and the banner is enabled.
     */
    private Runnable bannerVisibilityTask = new Runnable() {
        @Override
        public void run() {
            logDebug(" showCacheBannerRunnable isStartExplore " + hasBannerBackRatio() + " mGameShowBanner " + bannerEnabled);
            if (hasBannerBackRatio() && bannerEnabled) {
                showExploreBanner(adPosition);
            }
        }
    };

    /**
     * Network name of the last INTERSTITAL fill. It is used for tagging, for the show timeout, for
     * the close paths and as the try-show placement.
     */
    private String interAdzCode;
    private DAUInterstitialVideoListener gameInterstitialListener;
    private boolean bannerLoaded2;
    /**
     * Fresh UUID for each VIDEO request, passed to MAX as mediation_unique_id.
     */
    private String splashAdzId;
    /**
     * True while a VIDEO request is in flight. loadVideo2 sets it, the VIDEO load callbacks clear
     * it, and getAdCount reports it for VIDEO.
     */
    private volatile boolean customVideoLoaded;
    private String videoId;
    /**
     * Bid details from the last VIDEO load through rewardedAd2. The VIDEO revenue bean and
     * getAdPriceMap read its second prices.
     */
    private MaxPriceBean lastBannerPrice;
    /**
     * Fixed 30-second reload delay after a failed VIDEO3 load when adzShowCount is 1.
     */
    private int reloadTime = 30 * 1000;
    /**
     * Reload mode after a failed load, read from max_fail_reload_type in onContextAttached
     * (default 2). 1 reloads after a fixed delay and 2 uses exponential backoff. Any other value
     * schedules no reload from the failure handlers.
     */
    private int adzShowCount = 1;
    private double video5RequestTime = System.currentTimeMillis();
    /**
     * Set by resetInterstitialConfig when the INTERSTITAL5 config is missing or not MAX, and
     * cleared when a MAX config is found.
     */
    private boolean interstitial5ConfigMissing;
    /**
     * Set by resetCustomVideoConfig when the VIDEO3 config is missing or not MAX, and cleared when
     * a MAX config is found.
     */
    private boolean customVideoConfigMissing;

	private MaxPriceBean videoPrice;

	/** 游戏中插屏请求开始时间 */
	private double gamePlayRequestTime = System.currentTimeMillis();

	/** 插屏配置不是 Max 平台或缺失 */
	private boolean interstitialConfigMissing;

	/** 视频配置不是 Max 平台或缺失 */
	private boolean videoConfigMissing;

	private boolean splashLoading;

	private double videoEcpm;

    /**
     * Has the same value as exchangePlatId. reportInterstitialClick, reportInterstitialLoad and
     * reportShowPrice use it for exchange tagging.
     */
    private static int maxExchangePlatId = 805;
    /**
     * Network name of the last hot-splash fill. It picks tagging in the SPLASH2 listeners and arms
     * timeout code 14 in isAdAvailable.
     */
    private String adNetworkName;
    private double interstitialShowTime;
    /**
     * Set when a VIDEO ad loads and cleared on a load failure or when a show starts.
     * setPlatformTryListener accepts it as readiness alongside rewardedAd2.isReady().
     */
    private boolean splashInitPending;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private MaxAdsManager() {
    }

    /**
     * Cancels any pending bannerVisibilityTask before posting. Only one swap is ever queued, and a
     * repeated call pushes the deadline out instead of adding a second run.
     */
    private void postRefreshBanner(long refreshTime) {
        logDebug(" putRefreshBannerRunnable refreshTime " + refreshTime);
        cancelCacheBannerRefresh();
        mainHandler.postDelayed(bannerVisibilityTask, refreshTime);
    }

    /**
     * Sends ADV_AD_EVENT[2] with the creative id and game params. For a video-to-interstitial pair
     * the show goes to reportInsertShow and is reported as insert_show instead.
     */
    private void reportAdShowEvent(final DAUAdzBaseConfig adzBaseConfig) {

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
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[2], properties, 1, 4);
    }


    /**
     * Called from setAdzConfigs with the banner config for slot (0,0). Views are rebuilt when that
     * config is no longer MAX, or when it is MAX with a new unit id after onAdExpired. For
     * example, unit A changing to B after onAdExpired destroys both views, and onAdError builds
     * and loads a view for B. The first MAX config before onAdExpired keeps the existing views.
     */
    private void resetBannerViews() {
        boolean needRefresh = false;
        DAUAdzBaseConfig adzBaseConfig = DAUAdzManager.getInstance().getBannerConfig(0, 0);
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

        // The pending swap is cancelled first so it cannot run showExploreBanner against views
        // that are about to be destroyed.
        cancelCacheBannerRefresh();
        detachView(bannerView);
        if (bannerView != null) {
            // Pending load and timeout runnables are removed before destroy, so no delayed loadAd
            // runs on a destroyed view.
            bannerView.removeTimeOutRunnable();
            bannerView.removeLoadRunnable();
            bannerView.destroy();
            bannerView = null;
            // Cleared so that the next createBannerAdView records the new unit id.
            bannerAdzUnionId = "";
        }
        detachView(secondBannerView);
        if (secondBannerView != null) {
            secondBannerView.removeTimeOutRunnable();
            secondBannerView.removeLoadRunnable();
            secondBannerView.destroy();
            secondBannerView = null;
        }
        // Reloads only when the new config is still MAX. In explore mode with the banner enabled,
        // bannerActive makes the first new fill go through showExploreBanner.
        if (adzBaseConfig != null && adzBaseConfig.adzUnionType == 3) {
            if (hasBannerBackRatio()) {
                if (bannerEnabled) {
                    bannerActive = true;
                }
            }
            onAdError();
        }
    }

    /**
     * Reports ADV_AD_EVENT[3]. When the current explore banner was clicked, its own creative id is
     * used, because createBannerAdView does not store explore ids in creativeIdMap. reClick 0
     * marks the first click after a show and 1 a repeat.
     */
    private void reportAdClickEvent(final DAUAdzBaseConfig adzBaseConfig, int reClick) {
        HashMap<String, Object> props = buildMediationEventParams(adzBaseConfig);
        props.put("jhsdk", "max");
        String creativeId = getCreativeIdByConfig(adzBaseConfig);
        if (hasBannerBackRatio() && currentBannerView != null && currentBannerView.isExploreBanner()) {
            creativeId = currentBannerView.getCreativeId();
        }
        props.put("creative_id_sdk", creativeId);
        props.put("reClick", reClick);
        DAULogger.LogDByDebug("DAUAdsManagerMax app_ad_click creativeId: " + creativeId + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        props.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[3], props, 1, 4);
    }


    /**
     * Puts a banner view into the container and makes it visible. When explore mode is off, it
     * also clears the explore view's runnables and any floor price, and hands refresh to MAX auto
     * refresh. In explore mode, scheduleBannerLoad drives reloads instead.
     */
    private void showBannerView(MaxJhBannerView adView) {
        logDebug("real show showBannerView " + adView);
        if (adView == null) {
            return;
        }

        // Without explore mode, the explore view must not reload on its own, and the shown view
        // must not keep a floor from earlier explore rounds.
        if (!hasBannerBackRatio()) {
            detachView(secondBannerView);
            if (secondBannerView != null) {
                secondBannerView.removeTimeOutRunnable();
                secondBannerView.removeLoadRunnable();
            }
            adView.removeTimeOutRunnable();
            adView.removeLoadRunnable();
            adView.setShowType(-1);
            // Floor reset to 0 so the next auto-refresh request goes out without a minimum price.
            if (adView.getFloorPrice() > 0) {
                adView.setBannerBackFloorPriceToMax(0);
            }
        }
        // 因为已经加载过，正常请求上报缓存的价格
        if (adView.isLoadBanner()) {
            // The view is marked as consumed. The true flag makes this view's next onAdLoaded
            // report the revenue held for the ad now on screen.
            adView.setLoadBanner(false);
            adView.setRefreshNeedReportAdsRevenue(true);
        } else {
            adView.setRefreshNeedReportAdsRevenue(false);
        }
        if (bannerContainer == null) {
            bannerContainer = new BannerCantiner(context);
        }
        logDebug(" showBannerView " + adView);
        // The inner container is attached to the root only once. Later calls find a parent and
        // skip this step.
        if ((ViewGroup) bannerContainer.getParent() == null) {
            if (bannerContainer2 != null) {
                bannerContainer2.addView(bannerContainer);
            }
        }

        ViewGroup parent = (ViewGroup) adView.getParent();
        // Layout params depend on the filling network so that Admob and Ad Manager fills get the
        // bottom margin.
        RelativeLayout.LayoutParams params = createLayoutParams(adView.getmBannerLoadName());
        bannerContainer.setLayoutParams(params);
        // The view is added only when it has no parent. ensureBannerView and setAdPosition detach
        // views first, so a swap re-adds the chosen one here.
        if (parent == null) {
            bannerContainer.addView(adView);
        }
        adView.setVisibility(View.VISIBLE);

        // In explore mode reloads are driven by scheduleBannerLoad, so MAX auto refresh stays off.
        if (!hasBannerBackRatio()) {
            startBannerAutoRefresh(adView);
        }
    }

    /**
     * Sends insert_close with inter name, mode difficulty, sensitivity props and game statistics.
     * Interstitial-to-video pairs are skipped.
     */
    private void reportInsertClose(final DAUAdzBaseConfig config) {
        if (isAdzEnabled(config)) {
            return;
        }
        HashMap<String, Object> props = buildMediationEventParams(config);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            props.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            props.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }

        AdsSensitivityManager.getInstance().attachReportProps(props, getAdzConfigValue(config));
        props.putAll(AdEventReporter2.getInstance().buildEventParams(config.adzCode));
        props.putAll(GameStatisticTracker.getInstance().getProperties());
        AdEventReporter.reportEvent("insert_close", props, 1, 4);
    }

    /**
     * Explore round. It picks the better loaded view and shows it. The other view then reloads 3 s
     * later with a back price as floor, and a swap is queued after banRefreshTime. When neither
     * view is loaded, it only starts loading bannerView; bannerActive stays true, so onAdLoaded
     * calls back in here.
     */
    private void showExploreBanner(int position) {
        bannerEnabled = true;
        this.adPosition = position;
        bannerActive = true;
        if (bannerConfig == null || bannerListener == null) {
            return;
        }
        // Both views are created if needed and detached, so showBannerView below re-adds whichever
        // one is chosen.
        bannerView = ensureBannerView(bannerView, false);
        secondBannerView = ensureBannerView(secondBannerView, true);

        logDebug(" showExploreBannerView bannerAdView " + bannerView);
        logDebug(" showExploreBannerView exploreBannerAdView " + secondBannerView);
        // 获取当前展示的banner
        currentBannerView = pickBetterBanner();
        if (currentBannerView.isLoadBanner()) {
            // The shown eCPM is copied to both views. scheduleBannerRequest later derives its
            // lowered floor from this value.
            double ecpm = currentBannerView.getEcpm();
            bannerView.setCurrentShowBannerEcpm(ecpm);
            secondBannerView.setCurrentShowBannerEcpm(ecpm);
            // 当前展示的是探索banner时刷新普通banner，否则刷新探索banner
            MaxJhBannerView targetBanner = currentBannerView.isExploreBanner() ? bannerView : secondBannerView;
            // The reload target's failure count is reset, so its first new failure starts the
            // backoff from the bottom.
            targetBanner.setRequestFailureCount(0);
            //回传探索价格
            double bannerRadioPrice = clampNonNegative(ecpm * ((currentBannerView.isMetaErrorPrice() ? 0 : bannerBackRatio) + 1));
            // A back price below explore_floor sends the target without a floor, with showType -1.
            // With the default -1, every non-negative price passes.
            if (bannerRadioPrice >= exploreFloorPrice) {
                targetBanner.setShowType(1);
                targetBanner.setBannerBackFloorPriceToMax(bannerRadioPrice);
            } else {
                targetBanner.setShowType(-1);
                if (targetBanner.getFloorPrice() > 0) {
                    targetBanner.setBannerBackFloorPriceToMax(0);
                }
            }
            // The true argument stops MAX auto refresh on the target before its own delayed load.
            scheduleBannerLoad(targetBanner, bannerShowDelayMs, true);
            // banRefreshTime is in seconds; for example 30 becomes 30000 ms. A value parseLong
            // cannot read falls back to 10 s.
            postRefreshBanner(PriceFormatter.parseLong(bannerConfig.banRefreshTime * 1000.0, 10000L));
            // Cleared so that the target's coming load does not start another explore round from
            // onAdLoaded.
            bannerActive = false;

            // The show (upType 3) is reported here only for MAX or exchange fills. Other networks
            // send no show report from this point.
            if (AdsNetWorkNameUtil.isMaxApplovin(currentBannerView.getmBannerLoadName())) {
                reportShown(bannerConfig, false);
            } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(currentBannerView.getmBannerLoadName())) {
                reportShown(bannerConfig, true);
            }
        } else {
            // Any pending delayed load is removed first, so this direct loadAd is the only request
            // in flight for the view.
            currentBannerView.removeLoadRunnable();
            logDebug(" load Banner loadRunnable " + currentBannerView);
            currentBannerView.loadAd();
        }
        // The chosen view is attached even when it has not loaded yet, so it appears as soon as
        // its ad arrives.
        showBannerView(currentBannerView);
    }

    /**
     * Sends insert_show with creative id, level name, difficulty, inter name and game statistics.
     * An interstitial-to-video pair is reported through reportAdShowEvent instead.
     */
    private void reportInsertShow(final DAUAdzBaseConfig config) {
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
        AdEventReporter.reportEvent("insert_show", props, 1, 4);
    }

    private void startBannerAutoRefresh(MaxJhBannerView adView) {
        if (adView == null) {
            logDebug(" startAutoRefresh failure ");
            return;
        }
        adView.startAutoRefresh();
    }

    /**
     * The extra parameter lets MAX pause auto refresh at once instead of after the current refresh
     * cycle.
     */
    private void stopBannerAutoRefresh(MaxJhBannerView adView) {
        if (adView == null) {
            return;
        }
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

    /**
     * Only when the child config resolves to real platform id 528 is the show passed to
     * MaxReportManager. Any other id or a null config sends nothing.
     */
    private void reportApiAdsShow(DAUAdmobChildConfig childConfig, String childPlacementId, String pid) {
        if (childConfig == null) {
            return;
        }
        int childPlatId = AdsUtil.getInstance().getRealPlatId(childConfig.platformId);
        if (childPlatId == 528) { //api

            logDebug(" tryReportApiAdsShow childPlacementId " + childPlacementId + " pid " + pid);
            MaxReportManager.getInstance().reportShowAd(childPlacementId, "", pid);
        }
    }

    /**
     * The delay is 2^min(count,10) seconds. The first failure waits 2 s, the third 8 s, and the
     * tenth and later 1024 s. The count is reset when a VIDEO3 ad loads.
     */
    private void retryCustomVideoLoad() {
        customVideoRetryCount++;
        logDebug(" reloadCustomVideoForFailed reloadCustomVideoCount " + customVideoRetryCount);
        long delayTime = (int) Math.pow(2, Math.min(customVideoRetryCount, 10)) * 1000;
        logDebug(" reloadCustomVideoForFailed delaytime " + delayTime);
        scheduleCustomVideoReload(delayTime);
    }

    /**
     * Reads the explore settings from the banner config's customParams. Without a banner config
     * the defaults apply: ratio 0 (explore off), no continue and floor -1.
     */
    private void updateExploreParams() {
        DAUAdzBaseConfig adzBaseConfig = bannerConfig;
        HashMap<String, String> customParams;
        if (adzBaseConfig == null) {
            customParams = new HashMap<>();
        } else {
            customParams = adzBaseConfig.customParams;
        }
        // For example "0.2" yields 0.2, and a missing or unparseable value yields 0.0, which
        // leaves explore mode off.
        bannerBackRatio = PriceFormatter.parseDouble(customParams.get("set_fixed_price"), 0.0);
        continueExplore = TextUtils.equals(customParams.get("continue_explore"), "1");
        exploreFloorPrice = PriceFormatter.parseDouble(customParams.get("explore_floor"), -1.0);
        logDebug(" exploreCoefficient " + bannerBackRatio + " continueExplore " + continueExplore + " exploreFloor " + exploreFloorPrice);
    }

    /**
     * True for plain interstitials (adzType 1) and for video-to-interstitial pairs, but never for
     * interstitial-to-video pairs. It gates the inters show and click level reports.
     */
    private boolean isInterstitialShowable(DAUAdzBaseConfig config) {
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
     * Creates the view when it is missing and always detaches it from its current parent, so the
     * caller can re-add it anywhere.
     */
    private MaxJhBannerView ensureBannerView(MaxJhBannerView exist, boolean isExplore) {
        MaxJhBannerView view = exist;
        if (exist == null) {
            view = createBannerAdView(isExplore);
        }
        detachFromParent(view);
        return view;
    }

    /**
     * Same backoff as for VIDEO3: 2^min(count,10) seconds. The second failure waits 4 s.
     * interRetryCount is reset on a successful INTERSTITAL load.
     */
    private void retryInterLoad() {
        interRetryCount++;
        logDebug(" reloadInterForFailed reloadInterCount " + interRetryCount);
        long delayTime = (int) Math.pow(2, Math.min(interRetryCount, 10)) * 1000;
        scheduleInterReload(delayTime);
    }

    /**
     * Called when a new fill arrives, so reports for that fill never carry the creative id of the
     * previous one.
     */
    private void removeCachedAdzCode(DAUAdzBaseConfig key) {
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

    /**
     * Does nothing when the view is null or has no parent.
     */
    private void detachFromParent(View v) {
        if (v == null || v.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.removeView(v);
    }

    /**
     * Same backoff for VIDEO: 2^min(count,10) seconds, reset to zero on a successful VIDEO load.
     */
    private void retryVideoLoad() {
        videoRetryCount++;
        logDebug(" reloadVideoForFailed reloadVideoCount " + videoRetryCount);
        long delayTime = (int) Math.pow(2, Math.min(videoRetryCount, 10)) * 1000;
        logDebug(" reloadVideoForFailed delaytime " + delayTime);
        scheduleVideoReload(delayTime);
    }

    /**
     * Also removes the inner container, which showBannerView re-attaches because its parent is
     * then null.
     */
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

    /**
     * Starts the next VIDEO3 load before the guard, so every call requests a new ad. isReward is
     * true only from the overlay touch. That path reports a cover click and, unless the slot is a
     * video-to-interstitial pair, a reward plus onVideoRewarded. Close time is reported only for
     * MAX or exchange fills.
     */
    private void closeCustomVideo(boolean isReward) {
        loadCustomVideo2();
        if (customVideoClosed) {
            return;
        }
        logDebug("close custom video");
        customVideoClosed = true;
        if (isReward) {
            reportAdCoverClick(customVideoId, customVideoConfig);
            if (!isAdzSplitEnabled(customVideoConfig)) {
                reportVideoClick(customVideoConfig, false);
                customVideoListener.onVideoRewarded(customVideoConfig.adzCode, "");
            }
        }
        removeFullScreenView();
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

    /**
     * Close steps for INTERSTITAL. Close time and insert_close are reported only for MAX or
     * exchange fills, and interstitial-to-video pairs also report a reward. isCallBack true, from
     * the overlay touch, adds the cover-click report.
     */
    private void closeInterstitial(DAUInterstitialConfig config, String adNetworkName, boolean isCallBack) {
        loadInterstitial2();
        if (interClosed) {
            return;
        }
        interClosed = true;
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
        interstitialListener.onCloseAd(config.adzCode);
    }

    private void cancelCacheBannerRefresh() {
        logDebug("removeShowCacheBannerRunnable");
        mainHandler.removeCallbacks(bannerVisibilityTask);
    }

    /**
     * Same close steps for INTERSTITAL5. adLoading works as the guard here, and
     * gameInterstitialListener receives the close.
     */
    private void closeInterstitialVideo(DAUInterstitialConfig config, String adNetworkName, boolean isCallBack) {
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
        gameInterstitialListener.onCloseAd(config.adzCode);
    }

    /**
     * Cancels a pending show timeout once a display is confirmed or fails. Before
     * onContextAttached there is no handler, so this does nothing.
     */
    private void removeHandlerMessages(int what) {
        Handler handler = maxLoader;
        if (handler != null) {
            handler.removeMessages(what);
        }
    }
    /**
     * Close steps for VIDEO. It starts the next load, runs once per show through videoClosed, and
     * reports the reward path only for overlay touches. The listener's reward and close codes are
     * the literal "VIDEO".
     */
    private void closeVideo(boolean isReward) {
        loadVideo2();
        if (videoClosed) {
            return;
        }
        logDebug("close video");
        videoClosed = true;
        if (isReward) {
            reportAdCoverClick(videoNetworkName, videoConfig);
            if (!isAdzSplitEnabled(videoConfig)) {
                reportVideoClick(videoConfig, false);
                videoListener.onVideoRewarded("VIDEO", "");
            }
        }
        videoShowing = false;
        videoRequestTime = System.currentTimeMillis();
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(videoNetworkName)) {
            DAULogger.LogDByDebug("MAX video 主平台关闭时长上报");
            handleRewardShowTime(videoConfig);
        }
        removeFullScreenView();
        videoListener.onCloseAd("VIDEO");
    }

    /**
     * Prefers whichever view has loaded. With both loaded, the higher eCPM wins, with ties going
     * to bannerView; for example 0.3 against 0.5 picks secondBannerView. With neither loaded it
     * returns bannerView so that one starts loading.
     */
    private MaxJhBannerView pickBetterBanner() {
        if (bannerView.isLoadBanner() && !secondBannerView.isLoadBanner()) {
            return bannerView;
        }
        if (!bannerView.isLoadBanner() && secondBannerView.isLoadBanner()) {
            return secondBannerView;
        }
        if (!bannerView.isLoadBanner() && !secondBannerView.isLoadBanner()) {
            return bannerView;
        }
        return secondBannerView.getEcpm() > bannerView.getEcpm() ? secondBannerView : bannerView;
    }


    /**
     * Returns null when no creative id has been stored for the config.
     */
    private String getCreativeIdByConfig(DAUAdzBaseConfig adzBase) {
        if (creativeIdMap != null) {
            return creativeIdMap.get(adzBase);
        }
        return "";
    }

    /**
     * Reports one banner revenue event. Example: revenue 0.0005 USD becomes 500 micros, formatted
     * by PriceFormatter. When the main network fills without a display callback, the price is sent
     * as "0" and the purchase is not counted. MAX and exchange fills go to reportShowPrice; other
     * networks go to MaxReportManager.
     */
    private void reportAdRevenue(MaxAd ad, DAUAdzBaseConfig adzBase, @NonNull MaxJhBannerView adView) {
        printPriceLog(adzBase.adzCode);
        String networkName = ad.getNetworkName();
        // The eCPM callback runs for every revenue event, before the purchase filter is applied.
        AdsManager.getInstance().ecpmCallBack(adzBase.adzType, ad.getRevenue());
        // 是否能上传purchase
        boolean isCanPurchase = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), adzBase.priceFilterMap);
        // 主网络未收到展示回调时价格无效
        boolean isInvalidPrice = !adView.isBannerShowCallback() && TextUtils.equals(mainNetworkName, networkName);
        String adUnitId = MaxAdRevenueUtil.getReportPid(ad, adzBase, false);

        if (isCanPurchase && ad.getRevenue() > 0) {
            double min = ad.getRevenue() * 1000000; // 美元转微美元
            String revenueAdvPrice = PriceFormatter.formatPrice(min);
            if (isInvalidPrice) {
                revenueAdvPrice = "0";
            }
            if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) { // applovin
                reportShowPrice(adzBase, revenueAdvPrice, 1, false, adView.getCreativeId());
            } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) { // applovin exchange
                reportShowPrice(adzBase, revenueAdvPrice, 1, true, adView.getCreativeId());
            } else {
                MaxReportManager.getInstance().reportPrice(adUnitId, revenueAdvPrice, adzBase.adzUnionIdVals, adView.getCreativeId());
            }
        }
        
        // The revenue bean is built for every event. The second argument of reportMaxAppPurchase
        // decides whether the purchase is counted.
        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(),
                maxPlatId, adzBase.adzCode, networkName);
        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        adsRevenueBean.setInvalidRevenue(!adView.isBannerShowCallback());
        adsRevenueBean.setCreativeIdPrimary(adView.getCreativeId());
        adsRevenueBean.setShowType(adView.getShowType());
        adsRevenueBean.setSecond_price_max(adView.getBannerShowPlatJhPriceBean() == null ? 0.0 : adView.getBannerShowPlatJhPriceBean().getSecondBidPrice());
        adsRevenueBean.setSecond_price_backup(adView.getBannerShowPlatJhPriceBean() == null ? 0.0 : adView.getBannerShowPlatJhPriceBean().getSecondBidPriceBackUp());
        adsRevenueBean.setRotaMessage(adzBase.setId, adzBase.flowGroupId, adzBase.rotaId);

        String creativeId = ad.getCreativeId();
        if (creativeId != null) {
            adsRevenueBean.setCreativeId(creativeId);
        }

        // MAX fills take the SDK creative id from creativeIdMap. Third-party fills look it up in
        // MaxReportManager by report pid.
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName)) {
            adsRevenueBean.setCreativeIdSdk(getCreativeIdByConfig(adzBase));
        } else {
            adsRevenueBean.setCreativeIdSdk(MaxReportManager.getInstance().getCreativeId(adUnitId));
        }

        ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isCanPurchase && !isInvalidPrice);
    }

    // 创建 Banner 视图并注册请求、展示、收益回调
    private MaxJhBannerView createBannerAdView(boolean isExplore) {
        // Builds one banner view and wires all of its callbacks; isExplore picks the plat id and
        // the explore flag. It records the unit id for resetBannerViews, so the views always match
        // the last config used to build them.
        bannerAdzUnionId = bannerConfig.adzUnionIdVals;
        int height;
        MaxAdViewConfiguration configuration;
        // Portrait uses full-width anchored adaptive sizing. Landscape fixes the width at 360 dp,
        // matching the width createLayoutParams gives the container.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight();
            configuration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
        } else {
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, context).getHeight();
            configuration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).setAdaptiveWidth(360).build();
        }
        MaxJhBannerView adView = new MaxJhBannerView(bannerConfig.adzUnionIdVals, (Activity) context, bannerConfig,
                configuration);
        adView.setPlatId(isExplore ? 76001 : 760);
        // On a request timeout in explore mode, the view counts a failure and sends upType 10
        // before scheduleBannerRequest sets up the retry.
        adView.setBannerRequestListener(new MaxJhBannerView.BannerRequestListener() {
            @Override
            public void requestTimeOut() {
                if (hasBannerBackRatio()) {
                    adView.addRequestFailureCount();
                    reportVideoPlayed(bannerConfig);
                }
                logDebug(" createBannerAdView requestTimeOut " + String.valueOf(adView));
                scheduleBannerRequest(adView, true);
            }
        });
        adView.setExploreBanner(isExplore);
        adView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                // Only the regular view stores its id in creativeIdMap. Every view keeps its own
                // id for click and revenue reports.
                if (!adView.isExploreBanner()) {
                    putCreativeId(bannerConfig, creativeId);
                }
                adView.setCreativeId(creativeId);
            }
        });
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" Banner onAdClicked : " + String.valueOf(adView));
                bannerListener.onClickAd();
                // A click is reported only for MAX or exchange fills, tagged by the network name
                // recorded on this view's last load.
                if (AdsNetWorkNameUtil.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportInterstitialClick(bannerConfig, false);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportInterstitialClick(bannerConfig, true);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                logDebug(" Banner onAdCollapsed : " + adView.getPlatId());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" Banner onAdDisplayFailed : " + String.valueOf(adView));
                // Show failures go through reportShowFailed, which tags MAX and exchange fills
                // separately.
                reportShowFailed(bannerConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" Banner onAdDisplayed : adView " + String.valueOf(adView));
                // Marks this fill as displayed, then reports any revenue already held for it.
                // Main-network revenue needs this flag.
                adView.setBannerShowCallback(true);
                reportBannerRevenue(bannerConfig, adView);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                logDebug(" Banner onAdExpanded " + adView.getPlatId());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" Banner onAdHidden : adView " + String.valueOf(adView));
                // When the banner is hidden, the held revenue is reported now instead of waiting
                // for a refresh.
                adView.setRefreshNeedReportAdsRevenue(false);
                reportBannerRevenue(bannerConfig, adView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logDebug(" Banner onAdLoadFailed : " + String.valueOf(adView));
                // After a failed load the view counts as not loaded. The failure count feeds the
                // backoff in scheduleBannerRequest, which has an effect only in explore mode.
                adView.setLoadBanner(false);
                adView.addRequestFailureCount();
                setBannerCallbacks(bannerConfig, adView);
                reportInterstitialLoad(bannerConfig, false);
                reportLoadFailed(bannerConfig, false, error.getCode(), error.getMessage(), adView.getBannerStartTime());
                reportWinPrice(bannerConfig, adView);
                reportLoadTime(bannerConfig, adView.getBannerStartTime());
                bannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + error.getCode());
                scheduleBannerRequest(adView, false);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" onAdLoaded maxAd " + ad);
                logDebug(" Banner onAdLoaded adView: " + String.valueOf(adView));
                // Only the regular view drops the shared creative id, because explore views never
                // write to creativeIdMap.
                if (!adView.isExploreBanner()) {
                    removeCachedAdzCode(bannerConfig);
                }
                // The load state is recorded first, so pickBetterBanner and the show paths below
                // see this fill.
                onBannerLoaded(adView, ad);
                // Revenue held from the previous show, flagged by showBannerView, is reported
                // before the flags are reset for the new fill.
                if (adView.isRefreshNeedReportAdsRevenue()) {
                    adView.setRefreshNeedReportAdsRevenue(false);
                    reportBannerRevenue(bannerConfig, adView);
                }
                setBannerCallbacks(bannerConfig, adView);
                // Route after a load. Banners not requested yet are hidden. Waterfall mode shows
                // the regular view only. Explore mode calls showExploreBanner only while a round
                // is waiting for a fill.
                if (!bannerEnabled) {
                    adView.setVisibility(View.GONE);
                    stopBannerAutoRefresh(adView);
                } else if (!hasBannerBackRatio()) {
                    if (!adView.isExploreBanner()) {
                        DAULogger.LogDByDebug("max loaded显示Banner");
                        showBanner(adPosition);
                    }
                } else if (bannerActive) {
                    showExploreBanner(adPosition);
                }
                if (AdsNetWorkNameUtil.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportInterstitialLoad(bannerConfig, false);
                    reportLoaded(bannerConfig, false, adView.getBannerStartTime());
                    // In waterfall mode the show is reported here; explore mode reports it from
                    // showExploreBanner.
                    if (!hasBannerBackRatio() && !adView.isExploreBanner()) {
                        reportShown(bannerConfig, false);
                    }
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportInterstitialLoad(bannerConfig, true);
                    reportLoaded(bannerConfig, true, adView.getBannerStartTime());
                    if (!hasBannerBackRatio() && !adView.isExploreBanner()) {
                        reportShown(bannerConfig, true);
                    }
                }
                String maxBiddingReportPid = BiddingReportManager.getInstance()
                        .getMaxBiddingReportPid(adView.getmBannerLoadName(), ad.getNetworkPlacement(), bannerConfig,
                        bannerConfig.adzUnionIdVals, false);
                // A child config exists only when the bidding report pid and the ad unit id are
                // both non-empty. Otherwise platform id and adzPlat fall back to maxPlatId and 41.
                DAUAdmobChildConfig childConfig = getMaxVirtualConfig(maxBiddingReportPid, ad.getAdUnitId());
                reportApiAdsShow(childConfig, maxBiddingReportPid, ad.getAdUnitId());
                reportWinPrice(bannerConfig, adView);
                reportFillTime(bannerConfig, adView.getBannerStartTime());
                MaxPriceBean maxPriceBean = AdsUtil.getInstance()
                        .getMaxPriceBean(ad, bannerConfig, false, getPlatformId(childConfig), getAdzPlat(childConfig),
                        ad.getRevenue());
                adView.setBannerShowPlatJhPriceBean(maxPriceBean);
                reportMaxBidding(maxPriceBean.getMaxPriceSuccessPlat(), maxBiddingReportPid, bannerConfig);
                // In waterfall mode the next auto-refresh fill is timed from now. Explore views
                // keep their start time until a new request.
                if (!hasBannerBackRatio() && !adView.isExploreBanner()) {
                    adView.setBannerStartTime(System.currentTimeMillis());
                }
                bannerListener.onReceiveAdSuccess();
                bannerListener.onShowAd();
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd revenueAd) {
                MaxFetcherHelper.getInstance().registerAd(revenueAd);
                logDebug("max 价格回调 onAdRevenuePaid " + revenueAd);
                // The revenue is handled 2 s later on the main thread. A display callback that
                // arrives within that window is already reflected in the flags read below.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adView.setBannerRevenueCallback(true);
                        adView.setMaxBannerRevenueAd(revenueAd);
                        MaxAd ad = revenueAd;
                        if (ad != null) {
                            // Main-network revenue is sent only for a displayed fill; otherwise it
                            // waits for onAdDisplayed or onAdHidden to call reportBannerRevenue.
                            // Any other network is reported at once through reportAdRevenue.
                            if (TextUtils.equals(ad.getNetworkName(), mainNetworkName)) {
                                if (adView.isBannerShowCallback()) {
                                    reportBannerRevenue(bannerConfig, adView);
                                }
                            } else {
                                reportAdRevenue(revenueAd, bannerConfig, adView);
                            }
                        }
                    }
                }, 2000L);
            }
        });
        // The height comes from MAX in dp and is converted to pixels for the container layout.
        bannerHeightPx = AppLovinSdkUtils.dpToPx(context, height);
        adView.setExtraParameter("adaptive_banner", "true");
        AmazonManager.getInstance().addMaxAmazonBanner(context, bannerConfig, adView);
        return adView;
    }

    /**
     * Sends a minimal up event with the given upType and platform id.
     */
    private void reportUpType(DAUAdzBaseConfig config, int upType, int platformId) {
        HashMap<String, Object> map = newReportParamsMap(config);
        map.put("platformId", platformId);
        map.put("upType", upType);
        reportUpEvent(map);
    }

    /**
     * Builds the app event map with platform 760 set.
     */
    private HashMap<String, Object> buildMediationEventParams(DAUAdzBaseConfig config) {
        return AdsPublicReportUtil.newMediationEventReportParamsMap(config, 760);
    }

    /**
     * Passing param -1 sends the map right away through reportAdEvent, unless AdsTestUtils treats
     * -1 as a reflect type.
     */
    private void reportUpEvent(HashMap<String, Object> map) {
        reportEventCallback(map, null, -1);
    }

    private double clampNonNegative(double d) {
        return d < 0.0 ? 0.0 : d;
    }

    /**
     * When the map has no mediationType and AdsTestUtils treats the upType as a reflect type, the
     * send is delayed on the report thread and creative info is added first. Otherwise the map
     * goes out at once. The mediation-level copies in reportLoadFailed and reportShowFailed skip
     * the delay because they carry mediationType.
     */
    private void reportEventCallback(HashMap<String, Object> map, String type, int param) {
        if (map.get("mediationType") == null && AdsTestUtils.isReflectUpType(param)) {
            MaxFetcherHelper.getInstance().runOnReportThread(() -> {
                addReflectParams(map, type, param);
                AdEventReporter2.getInstance().reportAdEvent(map);
            }, AdsTestUtils.reflectReportDelayMs, param);
        } else {
            AdEventReporter2.getInstance().reportAdEvent(map);
        }
    }

    /**
     * Same routing as reportEventCallback, but the final call is sendAdEvent.
     */
    private void reportEvent(HashMap<String, Object> map, String type, int param) {
        if (map.get("mediationType") == null && AdsTestUtils.isReflectUpType(param)) {
            MaxFetcherHelper.getInstance().runOnReportThread(() -> {
                addReflectParams(map, type, param);
                AdEventReporter2.getInstance().sendAdEvent(map);
            }, AdsTestUtils.reflectReportDelayMs, param);
        } else {
            AdEventReporter2.getInstance().sendAdEvent(map);
        }
    }

    /**
     * Maps the adz code of a full-screen slot to its config. Banner, splash and unknown codes
     * return null, and so does an empty code.
     */
    private DAUAdzBaseConfig getConfigByAdzCode(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return null;
        }
        switch (adzCode) {
            case "VIDEO3":
                return customVideoConfig;
            case "INTERSTITAL":
                return interstitialConfig;
            case "INTERSTITAL5":
                return interstitial5Config;
            case "VIDEO":
                return videoConfig;
            default:
                return null;
        }
    }

    /**
     * Returns the network name of the slot's last fill; notifyTryShowResult passes it as the
     * placement. Unknown or empty codes give "".
     */
    private String getPlacementByAdzCode(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return "";
        }
        switch (adzCode) {
            case "VIDEO3":
                return customVideoId;
            case "INTERSTITAL":
                return interAdzCode;
            case "INTERSTITAL5":
                return gamePlayUnionId;
            case "VIDEO":
                return videoNetworkName;
            default:
                return "";
        }
    }

    private FullScreenViewUtil getFullScreenViewUtil() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(context);
        }
        return fullScreenViewUtil;
    }

    /**
     * Despite the method's name it reports close time. The duration is seconds since
     * recordLastAction: a display at 1000 s and a close at 1012 s give 12. The timestamp is
     * zeroed, so a second close for the same show reports nothing. A zero timestamp or a negative
     * duration also sends nothing.
     */
    private void reportInterstitialShow(DAUAdzBaseConfig adzConfig) {
        int adShowTm = PriceFormatter.parseInt(System.currentTimeMillis() / 1000 - customVideoShowTime, 0);
        DAULogger.LogDByDebug("插屏视频展示时间：" + customVideoShowTime + " 展示时长 (秒) ：" + adShowTm);
        // 上报广告关闭时间
        if (customVideoShowTime == 0 || adShowTm < 0) {
            return;
        }
        customVideoShowTime = 0;
        reportCloseTime(adzConfig, adShowTm);
    }

    /**
     * Creates the instance on the first call without locking and returns the same instance
     * afterwards.
     */
    public static AdPlatformBase getInstance() {
        if (instance == null) {
            instance = new MaxAdsManager();
        }
        return instance;
    }

    /**
     * Handles BANNER only. It reports when a revenue callback has arrived for the view and the ad
     * came from mainNetworkName. Both callback flags are cleared, so each revenue is reported at
     * most once. Revenue from other networks is left to reportAdRevenue in the revenue listener.
     */
    private void reportBannerRevenue(DAUAdzBaseConfig adConfig, MaxJhBannerView adView) {
        if (adConfig == null || adView == null) {
            return;
        }
        String adzCode = adConfig.adzCode;
        if (!adzCode.equals("BANNER")) {
            DAULogger.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + adConfig.adzCode);
            return;
        }
        DAULogger.LogDByDebug("reportJhAdvPrice isBannerRevenueCallback " + adView.isBannerRevenueCallback()
                + " isSdkShowCallback " + adView.isBannerShowCallback()
                + " adzCode：" + adConfig.adzCode
                + " refreshNeedReportAdsRevenue " + adView.isRefreshNeedReportAdsRevenue());

        MaxAd maxBannerRevenueAd = adView.getMaxBannerRevenueAd();
        if (!adView.isBannerRevenueCallback() || maxBannerRevenueAd == null) {
            return;
        }
        if (TextUtils.equals(maxBannerRevenueAd.getNetworkName(), mainNetworkName)) {
            adView.setBannerRevenueCallback(false);
            adView.setRefreshNeedReportAdsRevenue(false);
            reportAdRevenue(maxBannerRevenueAd, adConfig, adView);
            adView.setBannerShowCallback(false);
        }
    }

    /**
     * A null child config falls back to adzPlat 41.
     */
    private int getAdzPlat(DAUAdmobChildConfig config) {
        if (config == null) {
            return 41;
        }
        return config.adzPlat;
    }

    /**
     * Tags one bidder row for reportMaxBidding. MAX and exchange rows get their fixed ids. Other
     * rows need a child config from BiddingReportManager with bidding 1, and then carry its
     * platform, adzPlat and virId. A null return means the row is skipped, as it is when any
     * argument is empty.
     */
    private HashMap<String, Object> buildReportParams(String networkName, String adUnitId, String placement) {
        if (TextUtils.isEmpty(networkName) || TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(placement)) {
            return null;
        }
        HashMap<String, Object> reportMap = new HashMap<>();
        if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
            reportMap.put("platformId", maxPlatId);
        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) {
            reportMap.put("platformId", exchangePlatId);
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", maxPlatId);
        } else {
            DAUAdmobChildConfig config = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(adUnitId, placement);
            if (config == null) {
                return null;
            }
            if (config.bidding == 1) {
                reportMap.put("platformId", config.platformId);
                reportMap.put("adzPlat", config.adzPlat);
                reportMap.put("adIdVals", config.virId);
                reportMap.put("isSubPlat", 3);
                reportMap.put("pPlatId", maxPlatId);
            } else {
                return null;
            }
        }

        return reportMap;
    }

    /**
     * Width is full in portrait and 360 dp in landscape; height is always bannerHeightPx. Position
     * 2 aligns to the top, and every other value to the bottom. Only position 1 adds the Admob
     * bottom margin for Google Admob or Google Ad Manager fills. Every case centers the banner
     * horizontally.
     */
    private RelativeLayout.LayoutParams createLayoutParams(String networkName) {
        RelativeLayout.LayoutParams params;
        boolean isPortraite = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortraite) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightPx);
        } else {
            params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 360.0F), bannerHeightPx);
        }
        if (adPosition == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if ("Google Admob".equalsIgnoreCase(networkName) || "Google Ad Manager".equalsIgnoreCase(networkName)) {
                params.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
            }
        } else if (adPosition == 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    /**
     * The purchase report is sent 2 s later. It is filled with the primary creative id from
     * creativeIdMap and the rotation ids, then the SDK creative id: creativeIdMap for MAX fills,
     * MaxReportManager for third-party fills.
     */
    private void reportAdRevenueDelayed(ReportAppPurchaseManager.AdsRevenueBean revenueBean,
                                        boolean isMaxMainNetwork,
                                        DAUAdzBaseConfig adzConfig,
                                        String reportPid, boolean canReportPurchase) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                printPriceLog(adzConfig.adzCode);
                revenueBean.setCreativeIdPrimary(getCreativeIdByConfig(adzConfig)); //本体creativeId
                revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (isMaxMainNetwork) {
                    revenueBean.setCreativeIdSdk(getCreativeIdByConfig(adzConfig));
                } else {
                    //三方creativeId
                    String cid = MaxReportManager.getInstance().getCreativeId(reportPid);
                    revenueBean.setCreativeIdSdk(cid);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(revenueBean, canReportPurchase);
            }
        }, 2000);
    }

    /**
     * Without a child config the fill is reported as MAX (760).
     */
    private int getPlatformId(DAUAdmobChildConfig virConfig) {

        if (virConfig == null) {
            return maxPlatId;
        }
        return virConfig.platformId;
    }

    /**
     * Returns the adz code ShowAdsManager expects for this slot, which can differ when slots are
     * paired.
     */
    private String getAdzConfigValue(@NonNull DAUAdzBaseConfig baseConfig) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(baseConfig.adzCode);
    }

    /**
     * 广告位及其它关键日志上报 Map
     */
    private HashMap<String, Object> newReportParamsMap(DAUAdzBaseConfig baseConfig) {
        return AdsPublicReportUtil.newMediationAdsReportParamsMap(baseConfig);
    }

    /**
     * Returns null unless both the pid and the ad unit id are non-empty.
     */
    private DAUAdmobChildConfig getMaxVirtualConfig(String pid, String adUnitId) {
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(adUnitId)) {
            return BiddingReportManager.getInstance().getMaxVirIdsByUnitid(pid, adUnitId);
        }
        return null;
    }

    /**
     * Runs only once. A supplied container is cast to RelativeLayout, so it must be one. Without
     * one, a full-screen RelativeLayout is created and added to the top activity's content.
     */
    private void ensureBannerContainer(ViewGroup viewGroup) {
        if (bannerContainer2 == null) {
            if (viewGroup != null) {
                bannerContainer2 = (RelativeLayout) viewGroup;
            } else {
                bannerContainer2 = new RelativeLayout(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Activity activity = AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity();
                activity.addContentView(bannerContainer2, params);
            }
        }
    }

    private void initMaxSdk(Context context) {
        initMaxSdkWithListener(context, null);
    }

    /**
     * Sets MAX as the mediation provider, then starts SDK init through ApplovinInitManager with an
     * empty key. The result goes to externalListener when one is given.
     */
    private void initMaxSdkWithListener(Context context, final AppBaseInitManager.OnInitListener externalListener) {
        logDebug(" initMaxSdk ");
        ApplovinInitManager.getInstance().setMediationProvider("max");
        ApplovinInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {

            @Override
            public void onInitFail(Object o) {
                if (externalListener != null) {
                    externalListener.onInitFail(o);
                }
            }

            @Override
            public void onInitSucceed(Object o) {
                logDebug(" onInitSucceed. " + o);
                if (externalListener != null) {
                    externalListener.onInitSucceed(o);
                }
            }
        });
    }

    /**
     * True when the slot is an interstitial shown as a video.
     */
    private boolean isAdzEnabled(@NonNull DAUAdzBaseConfig baseConfig) {
        return ShowAdsManager.getInstance().isInterstitialToVideoPair(baseConfig.adzCode);
    }

    /**
     * Explore mode is on exactly when set_fixed_price parsed above 0.
     */
    private boolean hasBannerBackRatio() {
        return bannerBackRatio > 0;
    }

    /**
     * True when the slot is a video shown as an interstitial.
     */
    private boolean isAdzSplitEnabled(@NonNull DAUAdzBaseConfig baseConfig) {
        return ShowAdsManager.getInstance().isVideoToInterstitialPair(baseConfig.adzCode);
    }

    /**
     * Builds a new cold-splash ad with all its listeners and loads it. Showing happens later in
     * isNativeReady.
     */
    private void loadColdSplash(DAUSplashConfig baseConfig, DAUColdSplashListener listener) {
        appOpenAd = new MaxAppOpenAd(baseConfig.adzUnionIdVals);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {

                logDebug(" cold splash onAdClicked: " + appOpenAdzCode);
                listener.onClickAd();
                if (AdsNetWorkNameUtil.isMaxApplovin(appOpenAdzCode)) {
                    reportInterstitialClick(splashConfig, false);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(appOpenAdzCode)) {
                    reportInterstitialClick(splashConfig, true);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                logDebug(" cold splash onAdDisplayFailed: " + appOpenAdzCode);
                listener.onShowAdFailed(error.getMessage());
                reportShowFailed(splashConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
                // The code 15 timeout is cancelled on both display failure and display, so it
                // fires only when neither callback arrives in time.
                removeHandlerMessages(15);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logDebug(" cold splash onAdDisplayed: " + appOpenAdzCode);

                listener.onShowAd();
                if (AdsNetWorkNameUtil.isMaxApplovin(appOpenAdzCode)) {
                    reportShown(splashConfig, false);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(appOpenAdzCode)) {
                    reportShown(splashConfig, true);
                }
                removeHandlerMessages(15);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logDebug(" cold splash onAdHidden: " + appOpenAdzCode);
                listener.onCloseAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                logDebug(" cold splash onAdLoadFailed errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
                listener.onReceiveAdFailed(error.getMessage());
                reportInterstitialLoad(splashConfig, false);
                reportLoadFailed(splashConfig, false, error.getCode(), error.getMessage(), coldSplashStartTime);
                reportAdRequest(splashConfig);
                reportLoadTime(splashConfig, coldSplashStartTime);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    // The recorded network name decides tagging for every later cold-splash
                    // callback and the timeout.
                    appOpenAdzCode = ad.getNetworkName();
                }
                removeCachedAdzCode(splashConfig);
                logDebug(" cold splash onAdLoaded: " + appOpenAdzCode);

                listener.onReceiveAdSuccess();
                if (AdsNetWorkNameUtil.isMaxApplovin(appOpenAdzCode)) {
                    reportInterstitialLoad(splashConfig, false);
                    reportLoaded(splashConfig, false, coldSplashStartTime);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(appOpenAdzCode)) {
                    reportInterstitialLoad(splashConfig, true);
                    reportLoaded(splashConfig, true, coldSplashStartTime);
                }
                // Both the fill and failure paths send upType 7 (request) after the load outcome.
                reportAdRequest(splashConfig);
                reportFillTime(splashConfig, coldSplashStartTime);
                if (ad != null) {
                    String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(appOpenAdzCode, ad.getNetworkPlacement(), splashConfig, splashConfig.adzUnionIdVals, false);
                    DAUAdmobChildConfig virConfig = getMaxVirtualConfig(pid, ad.getAdUnitId());
                    coldSplashPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, splashConfig, false, getPlatformId(virConfig), getAdzPlat(virConfig), ad.getRevenue());
                    reportMaxBidding(coldSplashPriceBean.getMaxPriceSuccessPlat(), pid, splashConfig);
                }
            }
        });

        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad != null) {
                    String adNetworkName = ad.getNetworkName();
                    double revenue = ad.getRevenue();
                    // The eCPM callback gets every revenue before the purchase filter.
                    AdsManager.getInstance().ecpmCallBack(splashConfig.adzType, revenue);
                    //是否大于配置金额
                    boolean needReport = AdsUtil.canReportPurchase(revenue, AdsUtil.getAdzPlatByName(adNetworkName), splashConfig.priceFilterMap);
                    String pid = MaxAdRevenueUtil.getReportPid(ad, splashConfig, false);
                    if (needReport && ad.getRevenue() > 0) {
                        double showPrice = ad.getRevenue();
                        showPrice = showPrice * 1000000d;
                        String ecpmPrice = PriceFormatter.formatPrice(showPrice);
                        if (AdsNetWorkNameUtil.isMaxApplovin(adNetworkName)) {
                            reportShowPrice(splashConfig, ecpmPrice, 1, false, getCreativeIdByConfig(splashConfig));
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName)) {
                            reportShowPrice(splashConfig, ecpmPrice, 1, true, getCreativeIdByConfig(splashConfig));
                        } else {
                            MaxReportManager.getInstance().reportPrice(pid, ecpmPrice, splashConfig.adzUnionIdVals);
                        }
                    }
                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad
                            .getRevenue(), maxPlatId, splashConfig.adzCode, adNetworkName);
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean isMaxMainNetWorkName = AdsNetWorkNameUtil.isMaxMainNetWorkName(adNetworkName);
                    adsRevenueBean.setSecond_price_max(coldSplashPriceBean == null ? 0.00 : coldSplashPriceBean.getSecondBidPrice());
                    adsRevenueBean.setSecond_price_backup(coldSplashPriceBean == null ? 0.00 : coldSplashPriceBean.getSecondBidPriceBackUp());
                    String creativeId = ad.getCreativeId();//创意ID
                    if (creativeId != null) {
                        adsRevenueBean.setCreativeId(creativeId);
                    }
                    // The purchase goes out 2 s later through reportAdRevenueDelayed, which adds
                    // the creative ids.
                    reportAdRevenueDelayed(adsRevenueBean, isMaxMainNetWorkName, splashConfig, pid, needReport);
                }
            }
        });
        //广告创意回调
        appOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                putCreativeId(splashConfig, creativeId);
            }
        });
        appOpenAd.loadAd();

    }

    /**
     * Starts a VIDEO3 request through an AdsNetControllerUtils time task. The guard is checked
     * again when the task fires, because showing or config changes may happen in between. Each
     * request gets a fresh mediation_unique_id and resets the request timestamp.
     */
    private void loadCustomVideo2() {
        logDebug("max load start cus video");
        if (customVideoConfig != null && customVideoListener != null
                && rewardedAd != null && !customVideoShowing) {
            AdsNetControllerUtils.getInstance().addTimeTask("maxCusVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : maxCusVideo");
                    if (rewardedAd != null && customVideoConfig != null && customVideoListener != null && !customVideoShowing) {
                        adUnitName = UUID.randomUUID().toString();
                        rewardedAd.setLocalExtraParameter("mediation_unique_id", adUnitName);
                        customVideoLoading = true;
                        rewardedAd.loadAd();
                        customVideoRequestTime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            logDebug( " custom video null");
        }
    }

    /**
     * Show-timeout report (upType 24). Exchange ids also carry isSubPlat 3 and the MAX pPlatId.
     */
    private void reportPlatformUpload(DAUAdzBaseConfig baseConfig, int platId) {
        HashMap<String, Object> params = newReportParamsMap(baseConfig);
        params.put("platformId", platId);
        if (platId == exchangePlatId) {
            params.put("isSubPlat", 3);
            params.put("pPlatId", maxPlatId);
        }
        params.put("upType", 24);
        AdsUtil.getInstance().updateSceneAdzCode(params, 24, baseConfig.adzCode);
        reportUpEvent(params);
    }

    /**
     * Explore mode only: schedules the next request for a banner that failed or timed out. Example
     * with bidAdvanceTime 10 s, set_fixed_price 0.2 and shown eCPM 0.5: a view that had a floor
     * retries after 1 s with floor 0.4 while continue_explore holds and it has failed fewer than 2
     * times. Otherwise it waits 10 s without a floor. A view without a floor backs off
     * 2^min(failures+1,10) s, so one failure means 4 s.
     */
    private void scheduleBannerRequest(@NonNull MaxJhBannerView targetBannerView, boolean retryRequest) {
        if (!hasBannerBackRatio()) {
            return;
        }

        // 使用 bidAdvanceTime（秒）控制刷新频率
        long delayMs = PriceFormatter.parseLong(bannerConfig.bidAdvanceTime * 1000d, 10 * 1000L);
        // A negative delay becomes 1 s. The 10 s default covers values parseLong cannot read.
        if (delayMs < 0) delayMs = 1000;

        long loadDelayMs;
        if (targetBannerView.getFloorPrice() > 0) {

            if (!continueExplore || targetBannerView.getRequestFailureCount() >= 2) {
                loadDelayMs = delayMs;
                targetBannerView.setShowType(-1);
                if (targetBannerView.getFloorPrice() > 0) {
                    targetBannerView.setBannerBackFloorPriceToMax(0);
                }
            } else {
                loadDelayMs = 1000;
                targetBannerView.setShowType(0);
                double backBanner = targetBannerView.getCurrentShowBannerEcpm() * (1 - bannerBackRatio);
                backBanner = clampNonNegative(backBanner);
                targetBannerView.setBannerBackFloorPriceToMax(backBanner);
            }
        } else {
            int backoffExp = (int) Math.min(targetBannerView.getRequestFailureCount() + 1, 10);
            // PriceFormatter falls back to the bidAdvanceTime delay when the power cannot be
            // parsed as a long.
            loadDelayMs = PriceFormatter.parseLong(Math.pow(2, backoffExp) * 1000d, delayMs);
            targetBannerView.setShowType(-1);
        }
        logDebug(" loadFailureRequest maxJhBannerView " + targetBannerView);
        // Timeouts keep MAX auto refresh running. Load failures stop it before the delayed load.
        scheduleBannerLoad(targetBannerView, loadDelayMs, !retryRequest);
    }

    /**
     * Starts an INTERSTITAL5 request through a time task. The price is zeroed at once, so
     * getAdRate and the try-show listener see 0 until the next fill.
     */
    private void loadInterstitial5() {
        customVideoPrice = 0.00;
        logDebug("max load start inter");
        if (gamePlayInterstitialAd != null && interstitial5Config != null && gameInterstitialListener != null
                && !interstitial5Loading) {
            AdsNetControllerUtils.getInstance().addTimeTask("maxInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : maxInter5");
                    if (gamePlayInterstitialAd != null && !interstitial5Loading) {
                        interstitial5UniqueId = UUID.randomUUID().toString();
                        gamePlayInterstitialAd.setLocalExtraParameter("mediation_unique_id", interstitial5UniqueId);
                        interstitial5Loading = true;
                        gamePlayInterstitialAd.loadAd();
                        gamePlayRequestTime = System.currentTimeMillis();
                    } else {
                        logDebug("load error interstitialGamePlayAd is null");
                    }
                }
            });
        } else {
            logDebug( " inter null");
        }
    }

    /**
     * Reports the rewarded close time from updateLastReportTime's timestamp, then zeroes it.
     * Example: display at 500 s and close at 530 s gives 30. A video-to-interstitial pair also
     * gets insert_close.
     */
    private void handleRewardShowTime(DAUAdzBaseConfig baseConfig) {
        long nowSec = System.currentTimeMillis() / 1000;
        int seconds = PriceFormatter.parseInt(nowSec - lastLoadTime, 0);
        DAULogger.LogDByDebug("激励视频展示时间：" + lastLoadTime + " 展示时长 (秒) ：" + seconds);
        if (lastLoadTime != 0 && seconds >= 0) {
            lastLoadTime = 0;
            reportCloseTime(baseConfig, seconds);
        }
        if (isAdzSplitEnabled(baseConfig)) {
            reportInsertClose(baseConfig);
        }
    }

    /**
     * Starts an INTERSTITAL request through a time task with a fresh mediation_unique_id. The
     * price is zeroed first.
     */
    private void loadInterstitial2() {
        interstitialRevenue = 0.00;
        logDebug("max load start inter");
        if (interstitialAd != null && interstitialConfig != null && interstitialListener != null
                && !interLoading) {
            AdsNetControllerUtils.getInstance().addTimeTask("maxInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : maxInter");
                    if (interstitialAd != null && interstitialConfig != null && interstitialListener != null && !interLoading) {
                        interstitialUniqueId = UUID.randomUUID().toString();
                        interstitialAd.setLocalExtraParameter("mediation_unique_id", interstitialUniqueId);
                        interstitialLoading = true;
                        interstitialAd.loadAd();
                        interstitialRequestTime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            logDebug( " inter null");
        }
    }

    /**
     * Starts a VIDEO request through a time task. customVideoLoaded is the in-flight flag that
     * getAdCount reports for VIDEO.
     */
    private void loadVideo2() {
        lastRevenue = 0.00;
        logDebug("max load start video");
        if (videoConfig != null && videoListener != null
                && rewardedAd2 != null && !bannerLoaded2) {
            AdsNetControllerUtils.getInstance().addTimeTask("maxVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : maxVideo");
                    if (rewardedAd2 != null && videoConfig != null && videoListener != null && !bannerLoaded2) {
                        splashAdzId = UUID.randomUUID().toString();
                        rewardedAd2.setLocalExtraParameter("mediation_unique_id", splashAdzId);
                        customVideoLoaded = true;
                        rewardedAd2.loadAd();
                        videoRequestTime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            logDebug( " video null");
        }
    }

    /**
     * Clears the show and revenue flags on a BANNER view, so the next fill starts clean. Other
     * codes are only logged.
     */
    private void setBannerCallbacks(DAUAdzBaseConfig baseConfig, MaxJhBannerView maxJhBannerView) {
        if (baseConfig == null || maxJhBannerView == null) {
            return;
        }
        switch (baseConfig.adzCode) {
            case "BANNER":
                maxJhBannerView.setBannerShowCallback(false);
                maxJhBannerView.setBannerRevenueCallback(false);
                break;
            default:
                DAULogger.LogDByDebug("不处理，未知adzCode：" + baseConfig.adzCode);
                break;
        }
    }

    private void logDebug(String message) {
        DAULogger.LogDByDebug(logTag + "---" + message);
    }

    private void putCreativeId(DAUAdzBaseConfig baseConfig, String creativeId) {
        if (creativeIdMap != null && baseConfig != null) {
            creativeIdMap.put(baseConfig, creativeId);
        }
    }

    /**
     * On success it passes the captured eCPM, the MAX platform id and the last fill's network
     * name. On failure it passes the message. A null listener is ignored.
     */
    private void notifyTryShowResult(DAUInterstitialVideoListener.DAUTryShowListener listener, String adzCode, boolean success, String errMessage, double ecpm) {
        if (listener == null) {
            return;
        }
        if (success) {
            String networkPlacement = getPlacementByAdzCode(adzCode);
            listener.onTryShowSuccess(adzCode, ecpm, maxPlatId, networkPlacement);
        } else {
            listener.onTryShowFailed(adzCode, errMessage);
        }
    }

    /**
     * Shows or hides the active banner: bannerView in waterfall mode, currentBannerView in explore
     * mode. Explore mode cancels the pending swap first, and showing posts the swap at once.
     * Nothing happens before a banner has been requested, or when the view is already in the
     * requested state.
     */
    private void setBannerVisible(boolean show) {
        MaxJhBannerView waterfallBannerView = bannerView;
        if (hasBannerBackRatio()) {
            // 关闭 banner 展示定时器
            waterfallBannerView = currentBannerView;
            mainHandler.removeCallbacks(bannerVisibilityTask);
        }

        if (waterfallBannerView == null) {
            return;
        }
        if (!bannerEnabled) {
            return;
        }

        // 已经是目标状态则直接忽略，避免重复刷新
        boolean isShowing = waterfallBannerView.getVisibility() == View.VISIBLE;
        if (show == isShowing) {
            return;
        }

        if (show) {
            waterfallBannerView.setVisibility(View.VISIBLE);
            if (!hasBannerBackRatio()) {
                startBannerAutoRefresh(waterfallBannerView);
            }
            mainHandler.post(bannerVisibilityTask);
        } else {
            bannerActive = false;
            waterfallBannerView.setVisibility(View.GONE);
            if (!hasBannerBackRatio()) {
                stopBannerAutoRefresh(waterfallBannerView);
            }
        }
    }

    /**
     * Arms a show timeout only for MAX or exchange fills and only once maxLoader exists. The delay
     * defaults to 2 s or comes from the config's showOutTime; the display callbacks cancel it.
     */
    private void sendShowTimeout(int what, String netWorkName, DAUAdzBaseConfig baseConfig) {
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(netWorkName)) {
            if (maxLoader != null) {
                int showOutTime = 2 * 1000;
                if (baseConfig != null) {
                    showOutTime = AdsUtil.getInstance().getShowOutTime(baseConfig.showOutTime);
                }

                maxLoader.sendEmptyMessageDelayed(what, showOutTime);
            }
        }
    }

    /**
     * Seconds timestamp of an interstitial display, read by reportInterstitialShow for close time.
     */
    private void recordLastAction() {
        long nowSec = System.currentTimeMillis() / 1000;
        customVideoShowTime = nowSec;
    }

    /**
     * Debug logging only; it runs only when Logger.showLog is on. It prints the winning bidder
     * list for the slot. Codes containing BANNER read bannerView's bean. Unknown codes and missing
     * beans just log and return.
     */
    private void printPriceLog(String code) {
        if (!Logger.showLog) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            logDebug(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> list;
        if(code.contains("BANNER")){
            if (bannerView.getBannerShowPlatJhPriceBean() == null) {
                logDebug(" printPriceLog bannerShowPlatJhPriceBean null ");
                return;
            }
            list = bannerView.getBannerShowPlatJhPriceBean().getMaxPriceSuccessPlat();
        }else if (TextUtils.equals("INTERSTITAL", code)) {
            if (interstitialPrice == null) {
                logDebug(" printPriceLog intShowPlatJhPriceBean null ");
                return;
            }
            list = interstitialPrice.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + interstitialPrice.getSecondBidPrice() + " getSecondBidPriceBackUp" + interstitialPrice.getSecondBidPriceBackUp() + " int1Ecpm " + interstitialRevenue);
        } else if (TextUtils.equals("INTERSTITAL5", code)) {
            if (gamePlayInterstitialPrice == null) {
                logDebug(" printPriceLog int5ShowPlatJhPriceBean null ");
                return;
            }
            list = gamePlayInterstitialPrice.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + gamePlayInterstitialPrice.getSecondBidPrice() + " getSecondBidPriceBackUp" + gamePlayInterstitialPrice.getSecondBidPriceBackUp() + " int5Ecpm " + customVideoPrice);
        } else if (TextUtils.equals("VIDEO", code)) {
            if (lastBannerPrice == null) {
                logDebug(" printPriceLog videoShowPlatJhPriceBean null ");
                return;
            }
            list = lastBannerPrice.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + lastBannerPrice.getSecondBidPrice() + " getSecondBidPriceBackUp" + lastBannerPrice.getSecondBidPriceBackUp() + " video1Ecpm " + lastRevenue);
        } else if (TextUtils.equals("VIDEO3", code)) {
            if (bannerPriceBean == null) {
                logDebug(" printPriceLog video3ShowPlatJhPriceBean null ");
                return;
            }
            list = bannerPriceBean.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + bannerPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + bannerPriceBean.getSecondBidPriceBackUp() + " video3Ecpm " + customVideoEcpm);
        } else if (TextUtils.equals("SPLASH2", code)) {
            if (explorePriceBean == null) {
                logDebug(" printPriceLog hotSplashShowPlatJhPriceBean null ");
                return;
            }
            list = explorePriceBean.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + explorePriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + explorePriceBean.getSecondBidPriceBackUp());
        } else if (TextUtils.equals("SPLASH", code)) {
            if (coldSplashPriceBean == null) {
                logDebug(" printPriceLog coldSplashShowPlatJhPriceBean null ");
                return;
            }
            list = coldSplashPriceBean.getMaxPriceSuccessPlat();
            logDebug(" printPriceLog getSecondBidPrice " + coldSplashPriceBean.getSecondBidPrice() + " getSecondBidPriceBackUp" + coldSplashPriceBean.getSecondBidPriceBackUp());
        } else {
            logDebug(" printPriceLog adzCode 未知：" + code);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // 从列表中筛选平台 打印竞价日志
        if (list  == null) {
            logDebug(" printPriceLog maxPriceSuccessPlat null ");
            return;
        }
        for (HashMap<String, Object> map : list) {
            if (map != null) {
                sb.append(map);
                sb.append(" ");
            }
        }
        logDebug(" printPriceLog price adzCode " + code + "==" + sb);
    }

    /**
     * Records the fill on the view: network name, eCPM, loaded state and a zero failure count. The
     * creative id is cleared until the review callback supplies the new one.
     */
    private void onBannerLoaded(@NonNull MaxJhBannerView banner, @NonNull MaxAd maxAd) {
        if (hasBannerBackRatio()) {
            stopBannerAutoRefresh(banner);
        }
        banner.removeLoadRunnable();
        banner.removeTimeOutRunnable();
        banner.setCreativeId("");
        String networkName = maxAd.getNetworkName();
        banner.setmBannerLoadName(networkName);
        banner.setEcpm(maxAd);
        banner.setLoadBanner(true);
        banner.setRequestFailureCount(0L);//刷新成功，重置刷新失败次数
    }

    /**
     * Posts a delayed load on the view, stopping MAX auto refresh first when asked.
     */
    private void scheduleBannerLoad(MaxJhBannerView bannerView, long delay, boolean stopLastRefresh) {
        if (bannerView == null) {
            return;
        }
        if (stopLastRefresh) {
            stopBannerAutoRefresh(bannerView);
        }
        bannerView.postLoadRunnable(delay);
    }

    /**
     * Counts a request, fill, show or click (requestType 1–4) against the slot whose adzId
     * matches; splash configs are not matched. Shows and clicks are counted under the expected
     * paired code. Example: an adzType 1 INTERSTITAL show gives key "1_INTERSTITAL_all_2". The
     * counter runs only when timesLimit is set and is not "0,0,0,0".
     */
    private void countAdShow(String adzCodeKey, int requestType) {
        DAUAdzBaseConfig config = null;
        if (bannerConfig != null && TextUtils.equals(bannerConfig.adzId, adzCodeKey)) {
            config = bannerConfig;
        } else if (interstitialConfig != null && TextUtils.equals(interstitialConfig.adzId, adzCodeKey)) {
            config = interstitialConfig;
        } else if (interstitial5Config != null && TextUtils.equals(interstitial5Config.adzId, adzCodeKey)) {
            config = interstitial5Config;
        } else if (videoConfig != null && TextUtils.equals(videoConfig.adzId, adzCodeKey)) {
            config = videoConfig;
        } else if (customVideoConfig != null && TextUtils.equals(customVideoConfig.adzId, adzCodeKey)) {
            config = customVideoConfig;
        }
        if (config != null) {
            String realId = config.adzCode;
            if (requestType == 3 || requestType == 4) {
                realId = getAdzConfigValue(config);
            }
            if (!TextUtils.equals(realId, config.adzCode)) {
                DAUAdzBaseConfig config2 = DAUAdzManager.getInstance().getAdsConfig(realId);
                if (config2 != null) {
                    config = config2;
                }
            }
            if (config.timesLimit != null && !TextUtils.equals(config.timesLimit, "0,0,0,0")) {
                NumUtil.getInstance().setNumCount(config.adzType + "_" + realId + "_all_" + (requestType - 1));
            }
        }
    }

    private void addReflectParams(HashMap<String, Object> map, String adzCode, int type) {
        MaxFetcherHelper.getInstance().putCreativeInfo(map, adzCode, type);
    }

    /**
     * Seconds timestamp of a rewarded display for handleRewardShowTime.
     */
    private void updateLastReportTime() {
        lastLoadTime = System.currentTimeMillis() / 1000;
    }

    public void showBanner(int adPos) {
        showBannerAtPosition(adPos, false);
    }

    /**
     * Opens the MAX mediation debugger and turns on verbose SDK logging.
     */
    @Override
    public void pauseAd() {
        AppLovinSdk.getInstance(AppContextProvider.getContext()).showMediationDebugger();
        AppLovinSdk.getInstance(AppContextProvider.getContext()).getSettings().setVerboseLogging(true);
    }

    /**
     * Enables the banner at the given position and shows bannerView.
     */
    public void showBannerAtPosition(int adPos, boolean haveAnim) {
        logDebug(" showBanner adPos : " + adPos);
        bannerEnabled = true;
        adPosition = adPos;
        showBannerView(bannerView);
    }

    /**
     * Stores the VIDEO3 config from DAUAdzManager slot (4,2) when it is MAX. After onAdExpired it
     * also calls clearCache, which builds and loads the rewarded ad.
     */
    public void resetCustomVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (config != null && config.adzUnionType == 3) {
            customVideoConfigMissing = false;
            customVideoConfig = config;
            if (bannerNeedRefresh) {
                clearCache();
            }
        } else {
            DAULogger.LogDByDebug("Max reSetCustomVideoConfig");
            customVideoConfigMissing = true;
        }
    }

    /**
     * Stores the INTERSTITAL5 config from slot (1,3) when it is MAX. After onAdExpired, and only
     * when the code may be requested, onAdShown builds and loads it.
     */
    public void resetInterstitialConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        if (config != null && config.adzUnionType == 3) {
            interstitial5ConfigMissing = false;
            interstitial5Config = config;
            if (bannerNeedRefresh && DAUAdzManager.getInstance().isRequestAds(interstitial5Config.adzCode)) {
                onAdShown();
            }
        } else {
            interstitial5ConfigMissing = true;
        }
    }

    @Override
    public void initAdPlatform(Context context) {
    }

    /**
     * Hides every banner and turns the banner off. The refresh flags are cleared before
     * reportBannerRevenue, so the current view's held revenue is reported now and not again on its
     * next load.
     */
    @Override
    public void releaseAdPlatform() {
        logDebug(" hiddenBanner ");
        cancelCacheBannerRefresh();
        bannerActive = false;
        bannerEnabled = false;
        if (bannerView != null) {
            bannerView.setRefreshNeedReportAdsRevenue(false);
        }
        if (secondBannerView != null) {
            secondBannerView.setRefreshNeedReportAdsRevenue(false);
        }
        reportBannerRevenue(bannerConfig, currentBannerView);
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            if (!hasBannerBackRatio()) {
                stopBannerAutoRefresh(bannerView);
            }
        }

        if (secondBannerView != null) {
            secondBannerView.setVisibility(View.GONE);
            if (!hasBannerBackRatio()) {
                stopBannerAutoRefresh(secondBannerView);
            }
        }
    }

    /**
     * Builds and loads the VIDEO3 rewarded ad. It returns early before SDK init, or when the
     * config or listener is missing. The listeners are attached only when rewardedAd is first
     * created; later calls reuse it. The load itself starts only after onAdExpired.
     */
    @Override
    public void clearCache() {
        customVideoEcpm = 0;
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (customVideoConfig == null || customVideoListener == null) {
            return;
        }
        if (rewardedAd == null) {
            // MAX returns a shared rewarded instance per unit id.
            rewardedAd = MaxRewardedAd.getInstance(customVideoConfig.adzUnionIdVals);
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    customVideoLoading = false;
                    logDebug(" customVideo toString : " + ad.toString());
                    removeCachedAdzCode(customVideoConfig);
                    customVideoEcpm = ad.getRevenue();
                    customVideoRetryCount = 0;
                    customVideoId = ad.getNetworkName();
                    logDebug(" customVideo onAdLoaded networkName: " + customVideoId);
                    customVideoListener.onAdLoad(customVideoConfig.adzCode);
                    if (AdsNetWorkNameUtil.isMaxApplovin(customVideoId)) {
                        logDebug(" customVideo onAdLoaded Applovin Bidding");
                        reportInterstitialLoad(customVideoConfig, false);
                        reportLoaded(customVideoConfig, false, customVideoRequestTime);
                    } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(customVideoId)) {
                        logDebug(" customVideo onAdLoaded Applovin Exchange");
                        reportInterstitialLoad(customVideoConfig, true);
                        reportLoaded(customVideoConfig, true, customVideoRequestTime);
                    }
                    reportAdRequest(customVideoConfig);
                    reportFillTime(customVideoConfig, customVideoRequestTime);
                    boolean isLoadSecond = false;
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(customVideoId, ad.getNetworkPlacement(), customVideoConfig, customVideoConfig.adzUnionIdVals, isLoadSecond);
                    DAUAdmobChildConfig childConfig = getMaxVirtualConfig(reportPid, ad.getAdUnitId());
                    adzConfigMap.put(customVideoConfig, childConfig);
                    bannerPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, customVideoConfig, isLoadSecond, getPlatformId(childConfig), getAdzPlat(childConfig), ad.getRevenue());
                    reportMaxBidding(bannerPriceBean.getMaxPriceSuccessPlat(), reportPid, customVideoConfig);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    customVideoLoading = false;
                    reportInterstitialLoad(customVideoConfig, false);
                    reportLoadFailed(customVideoConfig, false, maxError.getCode(), maxError.getMessage(), customVideoRequestTime);
                    reportAdRequest(customVideoConfig);
                    reportLoadTime(customVideoConfig, customVideoRequestTime);
                    logDebug(" customVideo onAdLoadFailed  s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    customVideoListener.onAdLoadFailed(customVideoConfig.adzCode, " code : " + maxError.getCode());

                    // Mode 1 retries VIDEO3 after reloadTime (30 s); mode 2 backs off through
                    // retryCustomVideoLoad; any other mode does not retry.
                    if (adzShowCount == 1) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                logDebug(" customVideo failed reloadAd");
                                loadCustomVideo2();
                            }
                        }, reloadTime);
                    } else if (adzShowCount == 2) {
                        retryCustomVideoLoad();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    logDebug(" customVideo onAdDisplayed : ");
                    customVideoListener.onShowAd(customVideoConfig.adzCode);
                    if (AdsNetWorkNameUtil.isMaxApplovin(customVideoId)) {
                        updateLastReportTime();
                        reportShown(customVideoConfig, false);
                        removeHandlerMessages(3);
                    } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(customVideoId)) {
                        updateLastReportTime();
                        reportShown(customVideoConfig, true);
                        removeHandlerMessages(3);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    logDebug(" customVideo onAdDisplayFailed : ");
                    logDebug(" customVideo displayFailed reloadAd");
                    // A display failure counts as closed, so a later overlay touch does nothing.
                    // The next ad loads without a close callback to the listener.
                    customVideoClosed = true;
                    removeFullScreenView();
                    loadCustomVideo2();
                    reportShowFailed(customVideoConfig, maxError.getCode(), maxError.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    logDebug(" customVideo onAdHidden : ");
                    closeCustomVideo(false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    logDebug(" customVideo onAdClicked : ");
                    // 返回串，用于区分 bidding 还是 exchange 类型
                    if (AdsNetWorkNameUtil.isMaxApplovin(customVideoId)) {
                        reportInterstitialClick(customVideoConfig, false);
                    } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(customVideoId)) {
                        reportInterstitialClick(customVideoConfig, true);
                    }
                    customVideoListener.onClickAd(customVideoConfig.adzCode);
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                    logDebug(" customVideo onUserRewarded : ");
                    // Video-to-interstitial pairs send no reward, completion or reward report
                    // here.
                    if (!isAdzSplitEnabled(customVideoConfig)) {
                        customVideoListener.onVideoRewarded(customVideoConfig.adzCode, "");
                        customVideoListener.onVideoCompleted(customVideoConfig.adzCode);
                        if (AdsNetWorkNameUtil.isMaxApplovin(customVideoId)) {
                            reportVideoClick(customVideoConfig, false);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(customVideoId)) {
                            reportVideoClick(customVideoConfig, true);
                        }
                    }
                }
            });
            rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd ad) {
                    putCreativeId(customVideoConfig, s);
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    if (ad != null) {
                        final String adapterClassName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(customVideoConfig.adzType, ad.getRevenue());
                        // Revenue under the config's price filter is still sent in the purchase
                        // bean, only flagged as not counted.
                        boolean canReportPurchase = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(adapterClassName),customVideoConfig.priceFilterMap);
                        String reportPid = MaxAdRevenueUtil.getReportPid(ad, customVideoConfig, false);
                        if(canReportPurchase){
                            if (ad.getRevenue() > 0) {
                                String priceStr = PriceFormatter.formatPrice(ad.getRevenue() * 1000000);
                                if (AdsNetWorkNameUtil.isMaxApplovin(adapterClassName)) {
                                    reportShowPrice(customVideoConfig, priceStr, 1, false, getCreativeIdByConfig(customVideoConfig));
                                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adapterClassName)) {
                                    reportShowPrice(customVideoConfig, priceStr, 1, true, getCreativeIdByConfig(customVideoConfig));
                                } else {
                                    MaxReportManager.getInstance().reportPrice(reportPid, priceStr, customVideoConfig.adzUnionIdVals, getCreativeIdByConfig(customVideoConfig));
                                }
                            }
                        }
                        ReportAppPurchaseManager.AdsRevenueBean adBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, customVideoConfig.adzCode, adapterClassName);
                        adBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMainNetWorkName = AdsNetWorkNameUtil.isMaxMainNetWorkName(adapterClassName);

                        adBean.setSecond_price_max(bannerPriceBean == null ? 0 : bannerPriceBean.getSecondBidPrice());
                        adBean.setSecond_price_backup(bannerPriceBean == null ? 0 : bannerPriceBean.getSecondBidPriceBackUp());
                        String ad_creative_id = ad.getCreativeId();
                        if (ad_creative_id != null) {
                            adBean.setCreativeId(ad_creative_id);
                        }
                        // The bean carries the expected paired adz code, so revenue goes to the
                        // slot ShowAdsManager maps to.
                        adBean.setJhAdzCode(ShowAdsManager.getInstance().resolveExpectAdzCode(customVideoConfig.adzCode));
                        reportAdRevenueDelayed(adBean, isMainNetWorkName, customVideoConfig, reportPid, canReportPurchase);
                    }
                }
            });
        }
        // The Amazon hook runs on every call, not only when the ad is created.
        AmazonManager.getInstance().addMaxAmazonVideo(context, customVideoConfig, rewardedAd);
        if (bannerNeedRefresh) {
            loadCustomVideo2();
        }
    }

	/**
	 * 更新插屏广告配置
	 *
	 * <p>获取到有效配置且广告类型为 Max(type=3) 时更新配置，已开始初始化且可请求时加载广告。</p>
	 */
	public void refreshInterstitialConfig() {
		DAUInterstitialConfig daInterstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 0);

		if (daInterstitialConfig == null|| daInterstitialConfig.adzUnionType != 3) {
			interstitialConfigMissing = true;
			return;
		}

		interstitialConfigMissing = false;
		this.interstitialConfig = daInterstitialConfig;

		// This runs only after onAdExpired has set bannerNeedRefresh, and only when the ad code
		// may be requested.
		if (bannerNeedRefresh && DAUAdzManager.getInstance().isRequestAds(this.interstitialConfig.adzCode)) {
			onPlatformDestroy();
		}
	}

	/**
	 * 加载游戏中插屏广告
	 */
	@Override
	public void onAdShown() {
		// Builds and loads the INTERSTITAL5 ad. Like clearCache, it creates the ad and its
		// listeners once, then starts a load on every call. It needs the SDK started at request
		// time, a config and a listener.
		boolean isInitMax = ApplovinInitManager.getInstance().InitAtRequest();
		if (!isInitMax) {
			return;
		}
		if (interstitial5Config != null) {
			if (gameInterstitialListener == null) return;
			if (gamePlayInterstitialAd == null) {
				gamePlayInterstitialAd = new MaxInterstitialAd(interstitial5Config.adzUnionIdVals);
				gamePlayInterstitialAd.setListener(new MaxAdListener() {
					@Override
					public void onAdLoaded(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						interstitial5Loading = false;
						// The fill revenue is held for getAdRate and the try-show listener until
						// the next request or show zeroes it.
						customVideoPrice = ad.getRevenue();
						removeCachedAdzCode(interstitial5Config);
						reloadCount = 0;

						gamePlayUnionId = ad.getNetworkName();
						logDebug("gamePlayInters onAdLoaded networkName: " + gamePlayUnionId);
						gameInterstitialListener.onAdLoad(interstitial5Config.adzCode);
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							reportInterstitialLoad(interstitial5Config, false);
							reportLoaded(interstitial5Config, false, gamePlayRequestTime);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							reportInterstitialLoad(interstitial5Config, true);
							reportLoaded(interstitial5Config, true, gamePlayRequestTime);
						}
						reportAdRequest(interstitial5Config);
						reportFillTime(interstitial5Config, gamePlayRequestTime);
						String adId = BiddingReportManager.getInstance().getMaxBiddingReportPid(gamePlayUnionId,
								ad.getNetworkPlacement(), interstitial5Config, interstitial5Config.adzUnionIdVals, false);
						DAUAdmobChildConfig childConfig = getMaxVirtualConfig(adId, ad.getAdUnitId());
						adzConfigMap.put(interstitial5Config, childConfig);
						gamePlayInterstitialPrice = AdsUtil.getInstance().getMaxPriceBean(ad,
								interstitial5Config, false, getPlatformId(childConfig),
								getAdzPlat(childConfig), ad.getRevenue());
						reportMaxBidding(gamePlayInterstitialPrice.getMaxPriceSuccessPlat(), adId, interstitial5Config);
					}

					@Override
					public void onAdLoadFailed(String adUnitId, MaxError error) {
						interstitial5Loading = false;
						reportInterstitialLoad(interstitial5Config, false);
						reportLoadFailed(interstitial5Config, false, error.getCode(), error.getMessage(), gamePlayRequestTime);
						reportAdRequest(interstitial5Config);
						reportLoadTime(interstitial5Config, gamePlayRequestTime);
						gameInterstitialListener.onAdLoadFailed(interstitial5Config.adzCode,
								"onAdLoadFailed, id: " + adUnitId + ", error: " + error.getCode() + error.getMessage());
						// Mode 1 retries after 30 s. Mode 2 backs off 2^min(failures,10) s, so the
						// second failure waits 4 s.
						if (adzShowCount == 1) {
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									logDebug("gamePlayInters failed reload");
									loadInterstitial5();
								}
							}, reloadDelayMs);
						} else if (adzShowCount == 2) {
							reloadCount++;
							logDebug(" reloadGamePlayInterForFailed reloadInterCount " + reloadCount);
							// 指数退避，最多按 2^10 秒计算
							int nextDelay = (int) Math.pow(2.0, Math.min(reloadCount, 10)) * 1000;
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									logDebug("gamePlayInters Runnable reloadInter");
									loadInterstitial5();
								}
							}, nextDelay);
						}
					}

					@Override
					public void onAdDisplayed(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdDisplayed : ");
						gameInterstitialListener.onShowAd(interstitial5Config.adzCode);
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							// The display timestamp for close time is recorded only for MAX or
							// exchange fills, and the timeout is cancelled only for them; only
							// they armed one.
							recordLastAction();
							reportShown(interstitial5Config, false);
							removeHandlerMessages(10);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							recordLastAction();
							reportShown(interstitial5Config, true);
							removeHandlerMessages(10);
						}
					}

					@Override
					public void onAdHidden(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdHidden");
						closeInterstitialVideo(interstitial5Config, gamePlayUnionId,false);
					}

					@Override
					public void onAdClicked(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdClicked");
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							reportInterstitialClick(interstitial5Config, false);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							reportInterstitialClick(interstitial5Config, true);
						}
						gameInterstitialListener.onClickAd(interstitial5Config.adzCode);
					}

					@Override
					public void onAdDisplayFailed(MaxAd ad, MaxError error) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("onAdDisplayFailed");
						// Marks the show as closed, so closeInterstitialVideo does nothing later,
						// then starts a new load.
						adLoading = true;
						removeFullScreenView();
						loadInterstitial5();
						reportShowFailed(interstitial5Config, error.getCode()
								, error.getMessage(), ad.getNetworkName());
					}
				});
				gamePlayInterstitialAd.setAdReviewListener(new MaxAdReviewListener() {
					@Override
					public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
						putCreativeId(interstitial5Config, creativeId);
					}
				});
				gamePlayInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {

					@Override
					public void onAdRevenuePaid(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						if (ad == null)
							return;
						String adMaxPlat = ad.getNetworkName();

						AdsManager.getInstance().ecpmCallBack(interstitial5Config.adzType, ad.getRevenue());

						//获取真实价格上报的adId
						boolean isReport = AdsUtil.canReportPurchase(ad.getRevenue(),
								AdsUtil.getAdzPlatByName(adMaxPlat), interstitial5Config.priceFilterMap);
						String tempRealAdId = MaxAdRevenueUtil.getReportPid(ad, interstitial5Config, false);

						if (isReport) {
							if (ad.getRevenue() > 0) {
								// 1E06 converts dollars to micros, as in the other revenue
								// listeners.
								String reportPrice = PriceFormatter.formatPrice(ad.getRevenue() * 1E06);
								if (AdsNetWorkNameUtil.isMaxApplovin(adMaxPlat)) {
									reportShowPrice(interstitial5Config, reportPrice, 1, false
											,getCreativeIdByConfig(interstitial5Config));
								} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adMaxPlat)) {
									reportShowPrice(interstitial5Config, reportPrice, 1, true
											,getCreativeIdByConfig(interstitial5Config));
								} else {
									MaxReportManager.getInstance().reportPrice(tempRealAdId, reportPrice, interstitial5Config.adzUnionIdVals
											,getCreativeIdByConfig(interstitial5Config));
								}
							}
						}

						ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId
								, interstitial5Config.adzCode, adMaxPlat);
						bean.setPrecisionTypeStr(ad.getRevenuePrecision());
						boolean isMainNet = AdsNetWorkNameUtil.isMaxMainNetWorkName(adMaxPlat);

						if (gamePlayInterstitialPrice == null)
						{
							bean.setSecond_price_max(0.0);
							bean.setSecond_price_backup(0.0);
						}else {

							bean.setSecond_price_max(gamePlayInterstitialPrice.getSecondBidPrice());
							bean.setSecond_price_backup(gamePlayInterstitialPrice.getSecondBidPriceBackUp());
						}
						String creativeId = ad.getCreativeId();
						if(creativeId != null){
							bean.setCreativeId(creativeId);
						}

						String expectAdzCode = ShowAdsManager.getInstance().resolveExpectAdzCode(interstitial5Config.adzCode);
						bean.setJhAdzCode(expectAdzCode);
						reportAdRevenueDelayed(bean, isMainNet, interstitial5Config, tempRealAdId, isReport);
					}
				});
				AmazonManager.getInstance().addMaxAmazonInterstitial(context,
						interstitial5Config, gamePlayInterstitialAd);
			}
			logDebug("Max loadGamePlayInterstitial");
			if (gamePlayInterstitialAd != null) {
				loadInterstitial5();
			} else {
				logDebug("load error interstitialGamePlayAd is null");
			}
		}
	}

	/**
	 * 上报广告事件
	 *
	 * @param eventIndex {@link ReportConstant#ADV_AD_EVENT} 中的下标
	 * @param config 广告配置
	 */
	public void reportAdEvent(int eventIndex, DAUAdzBaseConfig config) {
		// Sends ADV_AD_EVENT[eventIndex] with default params; reportVideoClick uses index 5 and
		// the timeout handler its own index.
		HashMap<String, Object> params = buildMediationEventParams(config);
		params.put("jhsdk", "max");
		params.putAll(AdEventReporter2.getInstance().buildDefaultParams());
		AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[eventIndex], params, 1, 4);
	}

	/**
	 * 更新视频广告配置
	 *
	 * <p>获取到有效配置且广告类型为 Max(type=3) 时更新配置，已开始初始化时加载视频。</p>
	 */
	public void refreshVideoConfig() {
		// Stores the VIDEO config from slot (4,0) when it is MAX. After onAdExpired it calls
		// onPlatformPause, which builds and loads rewardedAd2.
		DAUVideoConfig daVideoConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
		if (daVideoConfig != null && daVideoConfig.adzUnionType == 3) {
			videoConfigMissing = false;
			this.videoConfig = daVideoConfig;
			if (bannerNeedRefresh) {
				onPlatformPause();
			}
			return;
		}
		DAULogger.LogDByDebug("Max reSetVideoConfig");
		videoConfigMissing = true;
	}

	public void reportAdError(int eventIndex, DAUAdzBaseConfig config, int errorCode, String errorMsg) {
		// Non-show-failure errors go out with is_pplat false where that flag applies.
		reportAdErrorEvent(eventIndex, config, errorCode, errorMsg, false);
	}

	/**
	 * 检查广告是否准备就绪
	 *
	 * <p>委托给 MaxAppOpenAdManager 进行实际检查</p>
	 *
	 * @return true 已准备就绪，false 未准备就绪
	 */
	@Override
	public boolean isAdReady() {
		// Readiness of the hot splash is decided entirely by MaxAppOpenAdManager.
		return MaxAppOpenAdManager.getInstance().isPossiblyShowActivity();
	}

	/**
	 * 加载开屏广告
	 *
	 * <p>Max SDK 可用时初始化开屏并请求热启开屏</p>
	 *
	 * @param container 广告容器
	 * @param config 开屏配置
	 * @param context 应用上下文
	 * @param listener 广告回调监听器
	 */
	@Override
	public void loadSplashAd(final ViewGroup container, final DAUSplashConfig config, Context context, final DAUSplashListener listener) {
		// The hot-splash listeners are registered, and the request time stamped, before
		// loadHotSplash. The fill callbacks time against lastCustomVideoTime. Nothing happens
		// until the SDK has started at request time.
		DAULogger.LogDByDebug("MAX initSplash");
		boolean isInitMax = ApplovinInitManager.getInstance().InitAtRequest();
		if (!isInitMax) {
			return;
		}
		initSplashAd(container, config, context, listener);
		lastCustomVideoTime = System.currentTimeMillis();
		MaxAppOpenAdManager.getInstance().loadHotSplash(config.adzUnionIdVals);
	}

	/**
	 * 上报广告错误事件
	 *
	 * @param eventIndex {@link ReportConstant#ADV_AD_EVENT} 中的下标
	 * @param config 广告配置
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 * @param isPplat 展示失败时上报的 is_pplat 值
	 */
	public void reportAdErrorEvent(int eventIndex, DAUAdzBaseConfig config, int errorCode, String errorMsg, boolean isPplat) {
		// Request-failure events always carry is_pplat true. Show-failure events carry isPplat,
		// which reportShowFailed sets for MAX or exchange fills.
		HashMap<String, Object> params = buildMediationEventParams(config);
		params.put("jhsdk", "max");
		params.put("adzErrorCode", errorCode);
		params.put("adzErrorMsg", errorMsg);
		if (eventIndex == ReportConstant.AD_EVENT_REQUEST_FAIL) {
			params.put("is_pplat", Boolean.TRUE);
		} else if (eventIndex == ReportConstant.AD_EVENT_SHOW_FAIL) {
			params.put("is_pplat", isPplat);
		}
		params.putAll(AdEventReporter2.getInstance().buildDefaultParams());
		AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[eventIndex], params, 1, 4);
	}

	/**
	 * 展示插屏广告
	 *
	 * @param listener 尝试展示结果回调
	 */
	@Override
	public void bindTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
		// Shows INTERSTITAL. The eCPM is captured and zeroed first, so a failed try reports 0 and
		// the next try starts at 0. On success the listener is told before the show, the overlay
		// and close guard are set, and the timeout is armed. The show is skipped when the activity
		// is finishing.
		logDebug(" showInterstitial location : ");
		double ecpm = interstitialRevenue;
		interstitialRevenue = 0.0;
		if (interstitialConfig == null) {
			notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial false ", 0.0);
			return;
		}
		if (interstitialAd != null && interstitialAd.isReady()) {
			notifyTryShowResult(listener, "INTERSTITAL", true, "", ecpm);
			getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
				@Override
				public void onTouchCloseAd() {
					closeInterstitial(interstitialConfig, interAdzCode, true);
				}
			});
			interClosed = false;
			sendShowTimeout(6, interAdzCode, interstitialConfig);
			if (context == null || ((Activity) context).isFinishing()) {
				return;
			}
			interstitialAd.showAd((Activity) context);
		} else {
			notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0.0);
		}
	}

	@Override
	public int getScreenDensityPx() {
		// Returns the banner's pixel height once a banner view has been built, and the base class
		// value before that.
		int value = this.bannerHeightPx;
		if (value > 0) {
			return value;
		}
		return super.getScreenDensityPx();
	}

	/**
	 * 显示插屏视频广告
	 *
	 * @param listener 尝试展示结果回调
	 */
	@Override
	public void showVideoTry(final DAUInterstitialVideoListener.DAUTryShowListener listener) {
		// Shows VIDEO3. The eCPM is captured and zeroed before the checks. The overlay, guard
		// reset, timeout and show run on the UI thread. The activity is checked again there,
		// because it may finish before the runnable runs.
		final double backupEcpm = customVideoEcpm;
		customVideoEcpm = 0.0;
		if (customVideoConfig == null) {
			notifyTryShowResult(listener, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0.0);
			return;
		}
		if (rewardedAd == null || !rewardedAd.isReady()) {
			notifyTryShowResult(listener, "VIDEO3", false, "  showCustomVideo isReady false ", 0.0);
			return;
		}
		notifyTryShowResult(listener, "VIDEO3", true, "", backupEcpm);
		if (context != null && !((Activity) context).isFinishing()) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
						@Override
						public void onTouchCloseAd() {
							logDebug("video FullScreenView close");
							closeCustomVideo(true);
						}
					});
					customVideoClosed = false;
					sendShowTimeout(3, customVideoId, customVideoConfig);
					if (context != null && !((Activity) context).isFinishing()) {
						rewardedAd.showAd((Activity) context);
					}
				}
			});
		}
	}

	/**
	 * 开始初始化流程
	 *
	 * <p>存在 Max 平台的广告配置时，若配置了延迟初始化或需要请求时初始化，则初始化 Max SDK。</p>
	 */
	@Override
	public void onAdExpired() {
		// Marks that loads may start now and possibly starts the SDK. Only the first MAX config
		// found is examined: the SDK is started when max_initsdk_delay is set to something other
		// than "0", or when ApplovinInitManager inits at request.
		bannerNeedRefresh = true;
		for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
			if (config.adzUnionType != 3) {
				continue;
			}
			String initDelay = OnlineConfig.getOnlineConfigParams("max_initsdk_delay");
			if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)
					|| ApplovinInitManager.getInstance().InitAtRequest()) {
				initMaxSdk(AppContextProvider.getContext());
			}
			break;
		}
	}

	/**
	 * 恢复广告平台
	 */
	@Override
	public void preloadAdPlatform(Context context) {
		// Shows the active banner again.
		setBannerVisible(true);
	}

	/**
	 * 获取广告请求中的状态
	 *
	 * @param key 广告类型
	 * @return 1 请求中，0 未请求
	 */
	@Override
	public int getAdCount(String key) {
		// 1 means a request for that slot is in flight. Banner and cold SPLASH always give 0.
		switch (key) {
			case "VIDEO3":
				return customVideoLoading ? 1 : 0;
			case "INTERSTITAL5":
				return interstitial5Loading ? 1 : 0;
			case "SPLASH2":
				return MaxAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
			case "VIDEO":
				return customVideoLoaded ? 1 : 0;
			case "INTERSTITAL":
				return interstitialLoading ? 1 : 0;
		}
		return 0;
	}

	@Override
	public void onAdStarted() {
		// Sends upType 12 for the VIDEO slot when it is configured.
		DAUVideoConfig config = videoConfig;
		if (config == null)
			return;
		reportAdClose(config);
	}

	@Override
	public void loadColdSplashAd(final ViewGroup container, final DAUSplashConfig config, Context curContext, final DAUColdSplashListener listener) {
		// Stores the cold-splash config and listener and stamps the start time. Loading starts
		// only after SDK init succeeds and the caller says the cold splash may still continue.
		logDebug("requestColdSplash");
		if (config == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		this.splashConfig = config;
		this.coldSplashListener = listener;
		coldSplashStartTime = System.currentTimeMillis();
		initMaxSdkWithListener(curContext, new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				if (!listener.canContinueColdSplash()){
					logDebug(" cold splash init success ignored");
					return;
				}
				loadColdSplash(config, listener);
			}

			@Override
			public void onInitFail(Object o) {
				String failedMsg = "cold splash max sdk init failed";
				listener.onReceiveAdFailed(failedMsg);
			}
		});
	}

	/**
	 * 暂停广告平台
	 */
	@Override
	public void resumeAdPlatform(Context context) {
		setBannerVisible(false);
	}

	/**
	 * 初始化视频广告
	 */
	@Override
	public void loadVideoPlatform(DAUVideoConfig daVideoConfig, Context context, DAUInterstitialVideoListener videoListener) {
		// Only stores the VIDEO config, listener and context; onPlatformPause does the building
		// and loading.
		this.context = context;
		this.videoConfig = daVideoConfig;
		this.videoListener = videoListener;
		logDebug(" initVideo id : " + daVideoConfig.adzUnionIdVals);
	}

	/**
	 * 初始化插屏广告
	 */
	@Override
	public void loadInterstitialPlatform(DAUInterstitialConfig daInterstitialConfig, Context context, DAUInterstitialVideoListener listener) {
		// Only stores the INTERSTITAL config, listener and context; onPlatformDestroy builds and
		// loads the ad.
		logDebug(" initInterstitial id : " + daInterstitialConfig.adzUnionIdVals);
		this.context = context;
		this.interstitialConfig = daInterstitialConfig;
		this.interstitialListener = listener;
	}

	@Override
	public void setPlatformKey(String platformKey) {
		// Sends upType 7 for an interstitial slot by code. Other codes and missing configs send
		// nothing.
		switch (platformKey) {
			case "INTERSTITAL5":
				if (interstitial5Config == null) return;
				reportAdRequest(interstitial5Config);
				break;
			case "INTERSTITAL":
				if (interstitialConfig == null) return;
				reportAdRequest(interstitialConfig);
				break;
		}
	}

	/**
	 * 判断插屏广告是否准备就绪
	 *
	 * @return true 已准备就绪可展示，false 未准备就绪
	 */
	@Override
	public boolean isPlatformReady() {
		if (interstitialAd != null && interstitialAd.isReady()) {
			logDebug(" isInterstitialReady true : ");
			return true;
		} else {
			logDebug(" isInterstitialReady false : ");
			return false;
		}
	}

    // 上传胜出价格
    public void reportWinPrice(DAUAdzBaseConfig adzConfig, MaxJhBannerView bannerAd) {
        // upType 7 with platform MAX. In explore mode it adds the view's floor price with 8
        // decimals, or 0.00000000 when no floor is set.
        HashMap<String, Object> map = newReportParamsMap(adzConfig);
        map.put("platformId", maxPlatId);
        if (hasBannerBackRatio()) {
            map.put("winPrice", String.format(Locale.US, "%.8f", bannerAd.getFloorPrice() > 0 ? bannerAd.getFloorPrice() : 0.00));
        }
        map.put("upType", 7);
        reportUpEvent(map);
    }


    protected void reportInterstitialClick(DAUAdzBaseConfig adzBaseConfig, boolean isExchange) {
        // The first click after reportShown sends upType 4, the inters click level when
        // applicable, and app_ad_click with reClick 0. It also blocks further interstitial shows
        // through UserApp and counts the click. Any later click only sends app_ad_click with
        // reClick 1.
        if (!bannerLoaded) {
            reportAdClickEvent(adzBaseConfig, 1);
        } else {
            bannerLoaded = false;
            HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
            if (isExchange) {
                map.put("platformId", maxExchangePlatId);
                map.put("isSubPlat", 3);
                map.put("pPlatId", maxPlatId);
            } else {
                map.put("platformId", maxPlatId);
            }
            // Banner clicks (adzType 0) also carry the last click position from BannerCantiner.
            if (adzBaseConfig.adzType == 0) {
                map.put("pos", BannerCantiner.lastClickPosition);
            }
            map.putAll(AdEventReporter2.getInstance().buildDefaultParams());
            map.put("upType", 4);
            AdsUtil.getInstance().updateSceneAdzCode(map, 4, adzBaseConfig.adzCode);
            reportEvent(map, adzBaseConfig.adzUnionIdVals, 4);
            if (isInterstitialShowable(adzBaseConfig)) {
                AdsPublicReportUtil.handleAdsLevel("inters_click_level");
            }
            reportAdClickEvent(adzBaseConfig, 0);
            UserApp.setAllowShowInter(false);
            countAdShow(adzBaseConfig.adzId, 4);
        }
    }

    protected void reportAdCoverClick(String networkName, DAUAdzBaseConfig adzBaseConfig) {
        // Sends click_ad_cover_view for an overlay touch. Direct MAX fills, and fills without a
        // resolved child config, are sent as platId 760 with pplatid 0. Others use the child's
        // ids.
        DAUAdmobChildConfig admobChildConfig = adzConfigMap.get(adzBaseConfig);
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("adzId", adzBaseConfig.adzId);
        map.put("adzCode", adzBaseConfig.adzCode);
        map.put("setId", adzBaseConfig.setId);
        map.put("flowGroupId", adzBaseConfig.flowGroupId);
        map.put("rotaId", adzBaseConfig.rotaId);
        if (AdsNetWorkNameUtil.isMaxApplovin(networkName) || admobChildConfig == null) {
            map.put("pplatid", 0);
            map.put("platId", maxPlatId);
        } else {
            map.put("pplatid", admobChildConfig.pPlatId);
            map.put("platId", admobChildConfig.platformId);
        }
        AdEventReporter2.getInstance().trackEvent("click_ad_cover_view", map, 1);
    }


    @Override
    public void loadInterstitialAd(DAUInterstitialConfig adzBaseConfig, Context context, DAUInterstitialVideoListener listener) {
        // Only stores the INTERSTITAL5 config, listener and context; onAdShown builds and loads
        // the ad.
        this.context =  context;
        this.interstitial5Config = adzBaseConfig;
        this.gameInterstitialListener = listener;
        logDebug(" initGamePlayInterstitial id: "+ adzBaseConfig.adzUnionIdVals);
    }


    @Override
    public boolean isPlatformShowing() {
        // Reports whether the VIDEO ad, rewardedAd2, is ready.
        if (rewardedAd2 != null && rewardedAd2.isReady()) {
            logDebug(" isVideoReady  true ");
            return true;
        } else {
            logDebug(" isVideoReady  false ");
            return false;
        }
    }

    @Override
    public void onContextAttached(Context context) {
        // Creates the show-timeout handler and reads max_fail_reload_type. A value parseInt cannot
        // read becomes 2 (backoff).
        logDebug("startRquestAds");
        this.context =  context;
        maxLoader = new MessageHandler();
        String killMaxLoaderValue = OnlineConfig.getOnlineConfigParams("max_fail_reload_type");
        int reloadType = PriceFormatter.parseInt(killMaxLoaderValue, 2);
        adzShowCount = reloadType;
    }

    @Override
    public void setAdPosition(int gravity, boolean slideUp, int margin) {
        logDebug("showBanner  isHighMemorySDK  mBannerTopY");
        removeAllBannerViews();
        detachFromParent(bannerView);
        detachFromParent(secondBannerView);
        updateExploreParams();
        if (hasBannerBackRatio()) {
            showExploreBanner(gravity);
        } else {
            showBannerAtPosition(gravity, false);
            onAdError();
        }
    }

    @Override
    public void loadBannerPlatform(DAUBannerConfig adzBaseConfig, Context context, DAUBannerListener listener, ViewGroup bannerContainer) {
        // Stores the banner config, listener and context and makes sure a root container exists.
        // Banner loads start in onAdError or the show paths.
        logDebug(" initBanner id : " + adzBaseConfig.adzUnionIdVals);
        this.context =  context;
        this.bannerConfig = adzBaseConfig;
        this.bannerListener = listener;
        ensureBannerContainer(bannerContainer);
    }



    @Override
    public void setPlatformId(String tag) {


        // Sends upType 5 for an interstitial slot by code. Other codes and missing configs send
        // nothing.
        switch (tag) {
            case "INTERSTITAL5":
                if (interstitial5Config == null) {
                    return;
                }
                reportInterstitialShow2(interstitial5Config);
                break;
            case "INTERSTITAL":
                if (interstitialConfig == null) {
                    return;
                }
                reportInterstitialShow2(interstitialConfig);
                break;
        }
    }

    @Override
    public void onAdHidden2() {

    }

    /**
     * 上报广告被关闭时间
     */
    public void reportCloseTime(DAUAdzBaseConfig adzBaseConfig, int closeTime) {
        // upType 13 with the close duration in seconds, routed through reportEvent so reflect
        // delays can apply.
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        map.put("platformId", maxPlatId);
        map = newReportParamsMap(adzBaseConfig);
        map.put("platformId", maxPlatId);
        map.put("itstCloseTime", closeTime);
        map.put("upType", 13);
        AdsUtil.getInstance().updateSceneAdzCode(map, 13, adzBaseConfig.adzCode);
        reportEvent(map, adzBaseConfig.adzUnionIdVals, 13);
    }

    @Override
    public void onAdError() {
        // Loads the regular banner. It creates bannerView on first use and stamps its request
        // start. It needs the SDK started at request time, a config and a listener.
        if (!ApplovinInitManager.getInstance().InitAtRequest()) return;
        if (bannerConfig == null || bannerListener == null) return;

            logDebug("max load start banner");
            if (bannerView == null) {
                bannerView = createBannerAdView(false);
            }
            DAULogger.LogDByDebug("max loadBanner");


            if (bannerView != null) {
                DAULogger.LogDByDebug(" load Banner loadRunnable " + bannerView);
                bannerView.loadAd();
                bannerView.setBannerStartTime(System.currentTimeMillis());
            } else {
                DAULogger.LogE("No init Banner");
            }
    }

    @Override
    public boolean isInterstitialReady() {
        // Reports whether the VIDEO3 ad, rewardedAd, is ready.
        if (rewardedAd != null && rewardedAd.isReady()) {
            logDebug(" isCustomVideoReady  true ");
            return true;
        } else {
            logDebug(" isCustomVideoReady  false ");
            return false;
        }
    }

    /**
     * Sends one upType 18 per bidder row, only when maxbid_report parses to 1 (here the default is
     * 0). The row whose network_placement equals successPlat carries winPrice; every other row
     * carries losePrice, both with 8 decimals. Rows without names, with negative revenue, or that
     * buildReportParams rejects are skipped.
     */
    public void reportMaxBidding(List<HashMap<String, Object>> priceList, String successPlat, DAUAdzBaseConfig adzBaseConfig) {
        //不上报竞价
        if (PriceFormatter.parseLong(adzBaseConfig.customParams.get("maxbid_report"), 0L) != 1L) {
            return;
        }
        String adzCode = adzBaseConfig.adzUnionIdVals;
        if (priceList == null || priceList.isEmpty() || TextUtils.isEmpty(successPlat) || TextUtils.isEmpty(adzCode)) {
            return;
        }
        for (HashMap<String, Object> map : priceList) {
            if (map == null || map.isEmpty()) continue;
            String mediationName = PriceFormatter.parseStringOr(map.get("network_placement"), "");
            String mediationPid = PriceFormatter.parseStringOr(map.get("network_name"), "");
            if (TextUtils.isEmpty(mediationName) || TextUtils.isEmpty(mediationPid)) continue;
            double adRevenue = PriceFormatter.parseDouble(map.get("revenue"), -1.0);
            if (adRevenue < 0) continue;
            HashMap<String, Object> paramsMap = buildReportParams(mediationPid, mediationName, adzCode);
            if (paramsMap == null) continue;
            HashMap<String, Object> map1 = newReportParamsMap(adzBaseConfig);
            map1.putAll(paramsMap);
            if (TextUtils.equals(mediationName, successPlat)) {
                map1.put("winPrice", String.format(Locale.US, "%.8f", adRevenue));
            } else {
                map1.put("losePrice", String.format(Locale.US, "%.8f", adRevenue));
            }
            map1.put("upType", 18);
            reportUpEvent(map1);
        }
    }

    @Override
    public void initSdk(Application application) {
        // Starts the SDK at app start only when no init delay is configured and
        // ApplovinInitManager inits at start. At least one MAX config must exist.
        DAULogger.LogDByDebug("DAUAdsManagerMAX initAdsSdk");

        String delayTime = OnlineConfig.getOnlineConfigParams("max_initsdk_delay");

        if (!TextUtils.isEmpty(delayTime) && !"0".equals(delayTime)) return;
        if (!ApplovinInitManager.getInstance().initAtStart()) return;

        for (DAUAdzBaseConfig baseConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (baseConfig.adzUnionType == 3) {
                initMaxSdk(application);
                break;
            }
        }
    }

    /**
     * upType 6. Interstitial configs (adzType 1) also carry game params.
     */
    public void reportAdShow(DAUAdzBaseConfig adzBaseConfig) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        map.put("platformId", maxPlatId);
        map.put("upType", 6);
        if (adzBaseConfig != null && adzBaseConfig.adzType == 1) {
            map.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        }
        reportUpEvent(map);
    }

    /**
     * Sends upType 12 through reportUpType.
     */
    public void reportAdClose(DAUAdzBaseConfig adzBaseConfig) {
        reportUpType(adzBaseConfig, 12, maxPlatId);
    }

    /**
     * upType 5. Interstitial configs also carry game params.
     */
    public void reportInterstitialShow2(DAUAdzBaseConfig adzBaseConfig) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        map.put("platformId", maxPlatId);
        map.put("upType", 5);
        if (adzBaseConfig != null && adzBaseConfig.adzType == 1){
            map.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        }
        reportUpEvent(map);
    }

    @Override
    public void onPlatformDestroy() {
        // Builds the INTERSTITAL ad and its listeners once, then loads on every call. It needs the
        // SDK started at request time, a config and a listener.
        if (!ApplovinInitManager.getInstance().InitAtRequest()) return;
        if (interstitialConfig == null || interstitialListener == null) return;

            if (interstitialAd == null) {

                interstitialAd = new MaxInterstitialAd(interstitialConfig.adzUnionIdVals);
                interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                    @Override
                    public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                        putCreativeId(interstitialConfig, s);
                    }
                });
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdClicked(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        logDebug(" Inters onAdClicked : ");
                        if (AdsNetWorkNameUtil.isMaxApplovin(interAdzCode)) {
                            reportInterstitialClick(interstitialConfig, false);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(interAdzCode)){
                            reportInterstitialClick(interstitialConfig, true);
                        }
                        interstitialListener.onClickAd(interstitialConfig.adzCode);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        logDebug(" Inters onAdDisplayFailed : ");
                        interClosed = true;
                        removeFullScreenView();
                        loadInterstitial2();
                        reportShowFailed(interstitialConfig, maxError.getCode(), maxError.getMessage(), ad.getNetworkName());
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        logDebug(" Inters onAdDisplayed : ");
                        interstitialListener.onShowAd(interstitialConfig.adzCode);
                        if (AdsNetWorkNameUtil.isMaxApplovin(interAdzCode)) {
                            recordLastAction();
                            reportShown(interstitialConfig, false);
                            removeHandlerMessages(6);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(interAdzCode)) {
                            recordLastAction();
                            reportShown(interstitialConfig, true);
                            removeHandlerMessages(6);
                        }
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        logDebug(" Inters onAdHidden : ");
                        closeInterstitial(interstitialConfig, interAdzCode, false);
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        interstitialLoading = false;
                        reportInterstitialLoad(interstitialConfig, false);
                        reportLoadFailed(interstitialConfig, false, error.getCode(), error.getMessage(), interstitialRequestTime);
                        reportAdRequest(interstitialConfig);
                        reportLoadTime(interstitialConfig, interstitialRequestTime);
                        interstitialListener.onAdLoadFailed(interstitialConfig.adzCode, " Inters onAdLoadFailed :   s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                        // 1: 固定延时后重新加载, 2: 交给重试逻辑
                        if (adzShowCount == 1) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    logDebug(" Inters failed reloadAd ");
                                    loadInterstitial2();
                                }
                            }, reloadDelayMs);
                        } else if (adzShowCount == 2) {
                            retryInterLoad();
                        }


                    }

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        interstitialLoading = false;
                        removeCachedAdzCode(interstitialConfig);
                        interstitialRevenue = ad.getRevenue();
                        interRetryCount = 0;
                        interAdzCode = ad.getNetworkName();
                        logDebug(" Inters onAdLoaded networkName: " + interAdzCode);
                        interstitialListener.onAdLoad(interstitialConfig.adzCode);
                        if (AdsNetWorkNameUtil.isMaxApplovin(interAdzCode)) {
                            reportInterstitialLoad(interstitialConfig, false);
                            reportLoaded(interstitialConfig, false, interstitialRequestTime);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(interAdzCode)){
                            reportInterstitialLoad(interstitialConfig, true);
                            reportLoaded(interstitialConfig, true, interstitialRequestTime);
                        }
                        reportAdRequest(interstitialConfig);
                        reportFillTime(interstitialConfig, interstitialRequestTime);
                        String pid = BiddingReportManager.getInstance()
                                .getMaxBiddingReportPid(interAdzCode, ad.getNetworkPlacement(),
                                        interstitialConfig, interstitialConfig.adzUnionIdVals, false);

                        DAUAdmobChildConfig childConfig = getMaxVirtualConfig(pid, ad.getAdUnitId());

                        adzConfigMap.put(interstitialConfig, childConfig);
                        interstitialPrice = AdsUtil.getInstance().getMaxPriceBean(ad,
                                interstitialConfig, false, getPlatformId(childConfig),
                                getAdzPlat(childConfig), ad.getRevenue());
                        reportMaxBidding(interstitialPrice.getMaxPriceSuccessPlat(), pid, interstitialConfig);

                    }
                });
                interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        if(null != ad){
                            String networkName2 = ad.getNetworkName();
                            AdsManager.getInstance().ecpmCallBack(interstitialConfig.adzType, ad.getRevenue());
                            boolean enableReport = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName2), interstitialConfig.priceFilterMap);
                            String pid = MaxAdRevenueUtil.getReportPid(ad,interstitialConfig,false);
                            if (enableReport && ad.getRevenue()>0 ) {
                                String adPrice = PriceFormatter.formatPrice(ad.getRevenue() * 1000000);
                                if(AdsNetWorkNameUtil.isMaxApplovin(networkName2)){
                                    reportShowPrice(interstitialConfig,
                                            adPrice , 1, false,getCreativeIdByConfig(interstitialConfig));
                                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName2)) {
                                    reportShowPrice(interstitialConfig,
                                            adPrice , 1, true,getCreativeIdByConfig(interstitialConfig));
                                } else {
                                    MaxReportManager.getInstance().reportPrice(pid,adPrice,interstitialConfig.adzUnionIdVals, getCreativeIdByConfig(interstitialConfig));
                                }

                            }

                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, interstitialConfig.adzCode, networkName2);
                            adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());

                            boolean mainNetworkName = AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName2);
                            adsRevenueBean.setSecond_price_max(interstitialPrice == null ? 0 : interstitialPrice.getSecondBidPrice());
                            adsRevenueBean.setSecond_price_backup(interstitialPrice == null ? 0 : interstitialPrice.getSecondBidPriceBackUp());
                            String creativeId = ad.getCreativeId();
                            if (creativeId != null) {
                                adsRevenueBean.setCreativeId(creativeId);
                            }
                            adsRevenueBean.setJhAdzCode(ShowAdsManager.getInstance().resolveExpectAdzCode(interstitialConfig.adzCode));
                            reportAdRevenueDelayed(adsRevenueBean, mainNetworkName, interstitialConfig, pid,enableReport);
                        }
                    }
                });
                AmazonManager.getInstance().addMaxAmazonInterstitial(context,interstitialConfig, interstitialAd);
            }
            DAULogger.LogDByDebug("Max loadInterstitial");

            if (interstitialAd != null) {
                loadInterstitial2();
            } else {
                DAULogger.LogDByDebug("interstitialAd is null");
            }
    }

    /**
     * upType 22 with the show price formatted again by PriceFormatter and the price type. An empty
     * creative id is sent as UNKNOWN.
     */
    public void reportShowPrice(DAUAdzBaseConfig adzBaseConfig, String revenue, int type,boolean isExChange,String creativeId) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        if (isExChange) {
            map.put("platformId", maxExchangePlatId);
            map.put("isSubPlat", 3);
            map.put("pPlatId", maxPlatId);
        }else {
            map.put("platformId", maxPlatId);
        }

        map.put("showPrice", PriceFormatter.formatPrice(revenue));
        map.put("priceType", type);
        map.put("upType", 22);
        map.put("creative_id_third", TextUtils.isEmpty(creativeId) ? "UNKNOWN" : creativeId);
        AdsUtil.getInstance().updateSceneAdzCode(map, 22, adzBaseConfig.adzCode);
        map.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        reportEvent(map, adzBaseConfig.adzUnionIdVals, 22);
    }


    @Override
    public boolean isNativeReady() {
        // Shows the loaded cold splash and arms timeout code 15. A missing ad or listener returns
        // false silently. An ad that is not ready also tells the listener the show failed.
        logDebug("showColdSplash");
        if (appOpenAd == null || coldSplashListener == null) return false;
        if (!appOpenAd.isReady()) {
            coldSplashListener.onShowAdFailed("cold splash ad not ready");
            return false;
        }
        appOpenAd.showAd();
        sendShowTimeout(15, appOpenAdzCode, splashConfig);
        return true;
    }

    /**
     * Request report (upType 1), sent after each load outcome with MAX or exchange tagging. It
     * also counts a request in countAdShow.
     */
    protected void reportInterstitialLoad(DAUAdzBaseConfig adzBaseConfig, boolean isExchange) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        if (isExchange) {
            map.put("platformId", maxExchangePlatId);
            map.put("isSubPlat", 3);
            map.put("pPlatId", maxPlatId);
        }else {
            map.put("platformId", maxPlatId);
        }
        countAdShow(adzBaseConfig.adzId, 1);
        map.put("upType", 1);
        reportUpEvent(map);
    }

    /**
     * Registers the hot-splash listeners on the shared MaxAppOpenAdManager, replacing any from an
     * earlier call. Reports use splashConfig2, which this call sets.
     */
    public void initSplashAd(final ViewGroup container, DAUSplashConfig config, Context ctx, final DAUSplashListener listener) {
        splashConfig2 = config;
        MaxAppOpenAdManager.getInstance().initSplash(ctx);
        MaxAppOpenAdManager.getInstance().setAdListener(new MaxAppOpenAdManager.AppOpenSplashListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
               logDebug(" splash onAdClicked: " + adNetworkName);

                listener.onClickAd();
                if (AdsNetWorkNameUtil.isMaxApplovin(adNetworkName)) {
                    reportInterstitialClick(splashConfig2, false);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName)) {
                    reportInterstitialClick(splashConfig2, true);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int code, String msg) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" splash onAdDisplayFailed: " + adNetworkName);
                listener.onCloseAd();
                reportShowFailed(splashConfig2, code, msg, ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                logDebug(" splash onAdDisplayed: "+adNetworkName);
                listener.onShowAd();
                // Configs flagged hotsplash 1 also send upType 6 on display.
                if (config.hotsplash == 1) {
                    reportAdShow(config);
                }
                if (AdsNetWorkNameUtil.isMaxApplovin(adNetworkName)) {
                    reportShown(splashConfig2, false);
                    removeHandlerMessages(14);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName)) {
                    reportShown(splashConfig2, true);
                    removeHandlerMessages(14);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
               logDebug(" splash onAdHidden: " + adNetworkName);
                listener.onCloseAd();
                // insert_close is sent only for hot-splash configs filled by MAX or exchange.
                if (config.hotsplash==1) {
                    //是否存在热启动标记
                    if (AdsNetWorkNameUtil.isMaxMainNetWorkName(adNetworkName)) {
                        reportInsertClose(splashConfig2);
                    }
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int code, String msg) {
               logDebug(" splash onAdLoadFailed errorCode: " + code +" errorMsg: "+msg);
                listener.onReceiveAdFailed(msg);
                reportInterstitialLoad(splashConfig2, false);
                reportLoadFailed(splashConfig2, false, code, msg, lastCustomVideoTime);
                reportAdRequest(splashConfig2);
                reportLoadTime(splashConfig2, lastCustomVideoTime);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                if (ad != null) {
                    adNetworkName = ad.getNetworkName();
                }
                removeCachedAdzCode(splashConfig2);
               logDebug(" splash onAdLoaded: " + adNetworkName);
                listener.onReceiveAdSuccess();
                if (AdsNetWorkNameUtil.isMaxApplovin(adNetworkName)) {
                    reportInterstitialLoad(splashConfig2, false);
                    reportLoaded(splashConfig2, false, lastCustomVideoTime);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adNetworkName)) {
                    reportInterstitialLoad(splashConfig2, true);
                    reportLoaded(splashConfig2, true, lastCustomVideoTime);
                }
                reportAdRequest(splashConfig2);
                reportFillTime(splashConfig2, lastCustomVideoTime);
                if (ad != null) {
                    String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(
                            adNetworkName, ad.getNetworkPlacement(), splashConfig2, splashConfig2.adzUnionIdVals, false);
                    DAUAdmobChildConfig adzPlat = getMaxVirtualConfig(pid, ad.getAdUnitId());
                    explorePriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, splashConfig2, false,
                            getPlatformId(adzPlat), getAdzPlat(adzPlat), ad.getRevenue());
                    reportMaxBidding(explorePriceBean.getMaxPriceSuccessPlat(), pid, splashConfig2);
                }
            }
        });
        MaxAppOpenAdManager.getInstance().setAdReviewListener(new MaxAppOpenAdManager.AdReviewListener() {
            @Override
            public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
                putCreativeId(splashConfig2, creativeId);
            }
        });
        MaxAppOpenAdManager.getInstance().setRevenueListener(new MaxAppOpenAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                if (ad != null) {
                    String networkName = ad.getNetworkName();
                    AdsManager.getInstance().ecpmCallBack(splashConfig2.adzType, ad.getRevenue());

                    boolean canReport = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), splashConfig2.priceFilterMap);
                    String pid = MaxAdRevenueUtil.getReportPid(ad, splashConfig2, false);
                    if (canReport && ad.getRevenue() > 0) {
                        double value = ad.getRevenue() * 1000000;
                        String showPrice = PriceFormatter.formatPrice(value);
                        if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
                            reportShowPrice(splashConfig2, showPrice, 1, false, getCreativeIdByConfig(splashConfig2));
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) {
                            reportShowPrice(splashConfig2, showPrice, 1, true, getCreativeIdByConfig(splashConfig2));
                        } else {
                            MaxReportManager.getInstance().reportPrice(pid, showPrice, splashConfig2.adzUnionIdVals, getCreativeIdByConfig(splashConfig2));
                        }
                    }

                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, splashConfig2.adzCode, networkName);
                    bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean isMain = AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName);
                    bean.setSecond_price_max(explorePriceBean == null ? 0.0 : explorePriceBean.getSecondBidPrice());
                    bean.setSecond_price_backup(explorePriceBean == null ? 0.0 : explorePriceBean.getSecondBidPriceBackUp());
                    String creativeId = ad.getCreativeId();
                    if (creativeId != null) {
                        bean.setCreativeId(creativeId);
                    }
                    reportAdRevenueDelayed(bean, isMain, splashConfig2, pid, canReport);
                }
            }
        });
    }



    /**
     * When REPORT_REQUEST_AD_FAIL is true, it sends upType 23 with backTime in seconds, clamped
     * between -1 and 300. The same map is then sent again with mediationType 3 added. Example: a
     * failure 4500 ms after the request gives 4.5. The error event goes out only when
     * GameStatisticTracker samples this report.
     */
    public void reportLoadFailed(DAUAdzBaseConfig config, boolean isExchange, int code, String msg, double lastRequestTime) {
        HashMap<String, Object> paramsMap = newReportParamsMap(config);
        if (isExchange) {
            paramsMap.put("platformId", exchangePlatId);
            paramsMap.put("isSubPlat", 3);
            paramsMap.put("pPlatId", maxPlatId);
        } else {
            paramsMap.put("platformId", maxPlatId);
            paramsMap.put("pPlatId", 0);
        }
        double endTime = System.currentTimeMillis();
        double backTime = endTime - lastRequestTime;

        if (PriceFormatter.parseBoolean(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"),false)) {
            backTime = backTime / 1000;
            if (backTime < 0) {
                backTime = -1;
            }
            if (backTime > 300) {
                backTime = 300;
            }

            paramsMap.put("backTime", backTime);
            paramsMap.put("upType", 23);
            paramsMap.put("error_code", code + "");
            paramsMap.put("error_msg", msg);
            reportUpEvent(paramsMap);
            paramsMap.put("mediationType", 3);
            reportUpEvent(paramsMap);
        }
        if(!GameStatisticTracker.getInstance().isAdReportSampled()){
            return;
        }
        reportAdError(6, config, code, msg);
    }


    /**
     * upType 2 with fillTime in seconds. A fill 2500 ms after the request gives 2.5; results above
     * 300 are capped and negative results become -1. A zero difference leaves fillTime out. It
     * also counts a fill.
     */
    protected void reportLoaded(DAUAdzBaseConfig config, boolean isExchange, double lastRequestTime) {
        HashMap<String, Object> paramsMap = newReportParamsMap(config);
        if (isExchange) {
            paramsMap.put("platformId", exchangePlatId);
            paramsMap.put("isSubPlat", 3);
            paramsMap.put("pPlatId", maxPlatId);
        } else {
            paramsMap.put("platformId", maxPlatId);
        }

        double endTime = System.currentTimeMillis();
        double backTime = endTime - lastRequestTime;
        if (backTime != 0) {
            backTime = backTime / 1000;
            if (backTime < 0) {
                backTime = -1;
            }
            if (backTime > 300) {
                backTime = 300;
            }
            paramsMap.put("fillTime", backTime);
        }

        countAdShow(config.adzId, 2);
        paramsMap.put("upType", 2);
        reportEvent(paramsMap, config.adzUnionIdVals, 2);
    }

    /**
     * Sends upType 7 through reportUpType.
     */
    public void reportAdRequest(DAUAdzBaseConfig config) {
        reportUpType(config, 7, maxPlatId);
    }

    /**
     * upType 9 with backTime in seconds, capped at 300 but with no lower bound. Example: 12000 ms
     * gives 12.
     */
    public void reportLoadTime(DAUAdzBaseConfig config, double lastRequestTime) {
        double endTime = System.currentTimeMillis();
        double expireTime = (endTime - lastRequestTime) / 1000;
        double upTime;
        if (expireTime > 300) {
            upTime = 300;
        } else {
            upTime = expireTime;
        }
        newReportParamsMap(config).put("platformId", maxPlatId);
        HashMap<String, Object> params = newReportParamsMap(config);
        params.put("platformId", maxPlatId);
        params.put("backTime", upTime);
        params.put("upType", 9);
        reportUpEvent(params);
    }

    /**
     * upType 21 with fillTime in seconds, floored at -1 and capped at 300.
     */
    public void reportFillTime(DAUAdzBaseConfig config, double lastRequestTime) {
        double endTime = System.currentTimeMillis();
        double backTime = (endTime - lastRequestTime) / 1000;
        if (backTime < 0) {
            backTime = -1;
        }
        double upTime;
        if (backTime > 300) {
            upTime = 300;
        } else {
            upTime = backTime;
        }
        newReportParamsMap(config).put("platformId", maxPlatId);

        HashMap<String, Object> params = newReportParamsMap(config);
        params.put("platformId", maxPlatId);
        params.put("fillTime", upTime);
        params.put("upType", 21);
        reportUpEvent(params);
    }


    /**
     * Show report. It arms the once-per-show click and reward flags and sends upType 3. Banners
     * (adzType 0) send no further show event. Interstitials and SPLASH2 codes send insert_show,
     * and other slots send app_ad_show. It also counts a show.
     */
    protected void reportShown(DAUAdzBaseConfig config, boolean isExchange) {
        bannerLoaded = true;
        exploreEnabled = true;
        HashMap<String, Object> params = newReportParamsMap(config);
        if (isExchange) {
            params.put("platformId", exchangePlatId);
            params.put("isSubPlat", 3);
            params.put("pPlatId", maxPlatId);
        } else {
            params.put("platformId", maxPlatId);
        }

        //upType类型为3的时候，update后台上报数据adzcode参数
        params.put("upType", 3);
        AdsUtil.getInstance().updateSceneAdzCode(params, 3, config.adzCode);
        params.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        reportEventCallback(params, config.adzUnionIdVals, 3);
        // 显示level, 相关上报
        if (isInterstitialShowable(config)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }
        if (config.adzType != 0) {
            if (config.adzType == 1 || (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2") )) {
                reportInsertShow(config);
            } else {
                reportAdShowEvent(config);
            }
        }
        countAdShow(config.adzId, 3);
    }

    /**
     * MAX and exchange failures get their own tagged upType 26. Every failure also sends a
     * MAX-level upType 26 with mediationType 3, then the show-failure error event.
     */
    public void reportShowFailed(DAUAdzBaseConfig config, int code, String msg, String networkName) {
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName)) {
            HashMap<String, Object> params = newReportParamsMap(config);
            boolean isExchange = AdsNetWorkNameUtil.isMaxApplovinExchange(networkName);
            if (isExchange) {
                params.put("platformId", exchangePlatId);
                params.put("isSubPlat", 3);
                params.put("pPlatId", maxPlatId);
            } else {
                params.put("platformId", maxPlatId);
                params.put("pPlatId", 0);
            }
            params.put("upType", 26);
            params.put("error_code", code + "");
            params.put("error_msg", msg);
            AdsUtil.getInstance().updateSceneAdzCode(params, 26, config.adzCode);
            reportEvent(params, config.adzUnionIdVals, 26);
        }
        HashMap<String, Object> params = newReportParamsMap(config);
        params.put("platformId", maxPlatId);
        params.put("pPlatId", 0);
        params.put("upType", 26);
        params.put("error_code", code + "");
        params.put("error_msg", msg);
        params.put("mediationType", 3);
        AdsUtil.getInstance().updateSceneAdzCode(params, 26, config.adzCode);
        reportUpEvent(params);

        reportAdErrorEvent(7, config, code, msg, AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName));
    }

    /**
     * Shows INTERSTITAL5, in the same order as bindTryShowListener: the price is captured and
     * zeroed, the listener is told, the overlay is added, the close guard is reset and the timeout
     * armed, then the show runs if the activity is alive.
     */
    @Override
    public void setInterstitialTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        double finalPrice = customVideoPrice;
        customVideoPrice = 0;
        if (interstitial5Config == null) {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0);
            return;
        }
        if (gamePlayInterstitialAd != null && gamePlayInterstitialAd.isReady()) {
            notifyTryShowResult(listener, "INTERSTITAL5", true, "", finalPrice);

            getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterstitialVideo(interstitial5Config, gamePlayUnionId, true);
                }
            });
            adLoading = false;
            sendShowTimeout(10, gamePlayUnionId, interstitial5Config);
            if (context != null && !((Activity) context).isFinishing()) {
                gamePlayInterstitialAd.showAd((Activity) context);
            }
        } else {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial isAdReady false ", 0);
        }
    }

    @Override
    public void showVideoAd(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        this.context = context;
        // Only stores the VIDEO3 config, listener and context; clearCache builds and loads the ad.
        customVideoConfig = config;
        customVideoListener = listener;
        logDebug(" initCustomVideo id : " + config.adzUnionIdVals);
    }

    public void reportVideoPlayed(DAUAdzBaseConfig data) {
        // Sends upType 10 with platform MAX.
        HashMap<String, Object> params = newReportParamsMap(data);
        params.put("platformId", maxPlatId);
        params.put("upType", 10);
        reportUpEvent(params);
    }

    @Override
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> adzConfigs) {
        // After the base class stores the configs, each slot is refreshed in turn: banner,
        // INTERSTITAL, INTERSTITAL5, VIDEO, VIDEO3. The build and load steps inside these calls
        // run only after onAdExpired.
        super.setAdzConfigs(adzConfigs);
        resetBannerViews();
        refreshInterstitialConfig();
        resetInterstitialConfig();
        refreshVideoConfig();
        resetCustomVideoConfig();
    }

    protected void reportVideoClick(DAUAdzBaseConfig config, boolean isExchange) {
        // Sends at most one reward report per show, because reportShown arms the flag and this
        // clears it. The report has upType 16, the video click level for rewarded or
        // interstitial-to-video slots, and ADV_AD_EVENT[5].
        if (!exploreEnabled) {
            return;
        }
        exploreEnabled = false;
        HashMap<String, Object> params = newReportParamsMap(config);
        if (isExchange) {
            params.put("platformId", exchangePlatId);
            params.put("isSubPlat", 3);
            params.put("pPlatId", maxPlatId);
        } else {
            params.put("platformId", maxPlatId);
        }
        params.putAll(AdEventReporter2.getInstance().buildDefaultParams());
        params.put("upType", 16);

        AdsUtil.getInstance().updateSceneAdzCode(params, 16, config.adzCode);

        reportUpEvent(params);
        // 点击level, 相关上报
        if (config.adzType == 4 ||isAdzEnabled(config)) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        reportAdEvent(5, config);
    }

    /**
     * Shows VIDEO. rewardedAd2 counts as ready when it reports ready or splashInitPending is set.
     * The price is captured and zeroed first. The show runs on the UI thread after the overlay,
     * guard reset and timeout. splashInitPending is cleared there.
     */
    @Override
    public void setPlatformTryListener(final DAUInterstitialVideoListener.DAUTryShowListener listener) {
        final double finalPrice = lastRevenue;
        lastRevenue = 0;
        if (videoConfig == null) {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo false ", 0);
            return;
        }
        // context is cast to Activity here without a null check, unlike the other show paths.
        if (rewardedAd2 != null && (rewardedAd2.isReady() || splashInitPending)) {
            notifyTryShowResult(listener, "VIDEO", true, "", finalPrice);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            logDebug("video FullScreenView close");
                            closeVideo(true);
                        }
                    });
                    videoClosed = false;
                    sendShowTimeout(1, videoNetworkName, videoConfig);
                    splashInitPending = false;
                    if (context != null && !((Activity) context).isFinishing()) {
                        rewardedAd2.showAd((Activity) context);
                    }
                }
            });
        } else {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo isReady false ", 0);
        }
    }


    @Override
    public HashMap<String, Double> getAdPriceMap(@NonNull DAUAdsAdapter adsAdapter, String adzCode) {
        DAUAdzBaseConfig config = getConfigByAdzCode(adzCode);
        HashMap<String, Double> priceMap = null;
        if (adsAdapter != null) {
            if (config != null && PriceFormatter.parseLong(config.customParams.get("maxbid_report"), 1L) == 1L) {
                int adzPlat = adsAdapter.getPriceAdzPlat();
                switch (config.adzCode) {
                    case "INTERSTITAL5":
                        if (gamePlayInterstitialAd != null && gamePlayInterstitialAd.isReady() && gamePlayInterstitialPrice != null) {
                            double firstBid = customVideoPrice;
                            double secondBid = customVideoPrice;
                            MaxPriceBean maxPriceBean = gamePlayInterstitialPrice;
                            if (adzPlat == maxPriceBean.getPriceAdzPlat()) {
                                secondBid = maxPriceBean.getSecondBidPriceBackUp();
                            }
                            priceMap = new HashMap<>();
                            priceMap.put("second_price_max", firstBid);
                            priceMap.put("second_price_backup", secondBid);
                        }
                        break;
                    case "VIDEO":
                        if (rewardedAd2 != null && rewardedAd2.isReady() && lastBannerPrice != null) {
                            double firstBid = lastRevenue;
                            double secondBid = lastRevenue;
                            MaxPriceBean maxPriceBean = lastBannerPrice;
                            if (adzPlat == maxPriceBean.getPriceAdzPlat()) {
                                secondBid = maxPriceBean.getSecondBidPriceBackUp();
                            }
                            priceMap = new HashMap<>();
                            priceMap.put("second_price_max", firstBid);
                            priceMap.put("second_price_backup", secondBid);
                        }
                        break;
                    case "VIDEO3":
                        if (rewardedAd != null && rewardedAd.isReady() && bannerPriceBean != null) {
                            double firstBid = customVideoEcpm;
                            double secondBid = customVideoEcpm;
                            MaxPriceBean maxPriceBean = bannerPriceBean;
                            if (adzPlat == maxPriceBean.getPriceAdzPlat()) {
                                secondBid = maxPriceBean.getSecondBidPriceBackUp();
                            }
                            priceMap = new HashMap<>();
                            priceMap.put("second_price_max", firstBid);
                            priceMap.put("second_price_backup", secondBid);
                        }
                        break;
                    case "INTERSTITAL":
                        if (interstitialAd != null && interstitialAd.isReady() && interstitialPrice != null) {
                            double firstBid = interstitialRevenue;
                            double secondBid = interstitialRevenue;
                            MaxPriceBean maxPriceBean = interstitialPrice;
                            if (adzPlat == maxPriceBean.getPriceAdzPlat()) {
                                secondBid = maxPriceBean.getSecondBidPriceBackUp();
                            }
                            priceMap = new HashMap<>();
                            priceMap.put("second_price_max", firstBid);
                            priceMap.put("second_price_backup", secondBid);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return priceMap;
    }


    @Override
    public void onAdCancelled() {
        // Sends upType 12 for the VIDEO3 slot when it is configured.
        if (customVideoConfig == null) {
            return;
        }
        reportAdClose(customVideoConfig);
    }

    @Override
    public double getAdRate(String type) {
        printPriceLog(type);
        switch (type) {
            case "INTERSTITAL":
                return (interstitialConfig == null || interstitialAd == null || !interstitialAd.isReady()) ? 0.0 : interstitialRevenue;
            case "INTERSTITAL5":
                return (interstitial5Config == null || gamePlayInterstitialAd == null || !gamePlayInterstitialAd.isReady()) ?0.0 : customVideoPrice;
            case "VIDEO":
               return  (videoConfig == null || rewardedAd2 == null || !rewardedAd2.isReady()) ? 0.0 :lastRevenue;
            case "VIDEO3":
                return (customVideoConfig == null || rewardedAd == null || !rewardedAd.isReady()) ? 0.0 : customVideoEcpm;
            default:
                return 0.0;
        }
    }
    @Override
    public boolean isAdAvailable() {
        if (splashConfig2 != null) {
            reportInterstitialShow2(splashConfig2);
            if (MaxAppOpenAdManager.getInstance().showHotSplash()) {
                sendShowTimeout(14, adNetworkName, splashConfig2);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPlatformPause() {
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        if (videoConfig != null && videoListener != null) {
            if (rewardedAd2 == null) {
                rewardedAd2 = MaxRewardedAd.getInstance(videoConfig.adzUnionIdVals);
                rewardedAd2.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        customVideoLoaded = false;
                        logDebug(" Video toString : " + maxAd.toString());
                        removeCachedAdzCode(videoConfig);
                        // Marks VIDEO as showable for setPlatformTryListener until a failure or
                        // show clears it.
                        splashInitPending = true;
                        videoRetryCount = 0;
                        lastRevenue = maxAd.getRevenue();
                        videoNetworkName = maxAd.getNetworkName();

                        logDebug(" Video onAdLoaded networkName: " + videoNetworkName);
                        videoListener.onAdLoad(videoConfig.adzCode);
                        if (AdsNetWorkNameUtil.isMaxApplovin(videoNetworkName)) {
                            reportInterstitialLoad(videoConfig, false);
                            reportLoaded(videoConfig, false, videoRequestTime);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(videoNetworkName)) {
                            reportInterstitialLoad(videoConfig, true);
                            reportLoaded(videoConfig, true, videoRequestTime);
                        }
                        reportAdRequest(videoConfig);
                        reportFillTime(videoConfig, videoRequestTime);

                        String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(videoNetworkName, maxAd.getNetworkPlacement(), videoConfig, videoConfig.adzUnionIdVals, false);
                        DAUAdmobChildConfig maxVirtualConfig = getMaxVirtualConfig(pid, maxAd.getAdUnitId());
                        adzConfigMap.put(videoConfig, maxVirtualConfig);
                        int platformId = getPlatformId(maxVirtualConfig);
                        int adzPlat = getAdzPlat(maxVirtualConfig);

                        lastBannerPrice = AdsUtil.getInstance().getMaxPriceBean(maxAd, videoConfig, false, platformId, adzPlat, maxAd.getRevenue());
                        List<HashMap<String, Object>> maxPriceSuccessPlat = lastBannerPrice.getMaxPriceSuccessPlat();
                        reportMaxBidding(maxPriceSuccessPlat, pid, videoConfig);
                    }

                    @Override
                    public void onAdLoadFailed(String s, MaxError maxError) {
                        customVideoLoaded = false;
                        reportInterstitialLoad(videoConfig, false);
                        reportLoadFailed(videoConfig, false, maxError.getCode(), maxError.getMessage(), videoRequestTime);
                        reportAdRequest(videoConfig);
                        reportLoadTime(videoConfig, videoRequestTime);
                        logDebug(" video onAdLoadFailed  s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                        videoListener.onAdLoadFailed(videoConfig.adzCode, " code : " + maxError.getCode());
                        // Mode 1 reloads after 30 s, mode 2 backs off through retryVideoLoad, and
                        // any other mode does not retry.
                        if (adzShowCount == 1) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    logDebug(" video failed reloadAd");
                                    loadVideo2();
                                }
                            }, reloadDelayMs);
                        } else if (adzShowCount == 2) {
                            retryVideoLoad();
                        }
                        splashInitPending = false;
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        logDebug(" video onAdDisplayed : ");
                        videoListener.onShowAd(videoConfig.adzCode);
                        if (AdsNetWorkNameUtil.isMaxApplovin(videoNetworkName)) {
                            updateLastReportTime();
                            reportShown(videoConfig, false);
                            removeHandlerMessages(1);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(videoNetworkName)) {
                            updateLastReportTime();
                            reportShown(videoConfig, true);
                            removeHandlerMessages(1);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        logDebug(" video onAdDisplayFailed : ");
                        videoClosed = true;
                        removeFullScreenView();
                        loadVideo2();
                        reportShowFailed(videoConfig, maxError.getCode(), maxError.getMessage(), maxAd.getNetworkName());
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        logDebug(" video onAdHidden : ");
                        closeVideo(false);
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        logDebug(" video onAdClicked : ");
                        if (AdsNetWorkNameUtil.isMaxApplovin(videoNetworkName)) {
                            reportInterstitialClick(videoConfig, false);
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(videoNetworkName)) {
                            reportInterstitialClick(videoConfig, true);
                        }
                        videoListener.onClickAd(videoConfig.adzCode);
                    }

                    @Override
                    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                        // Rewarded ad displayed and the user should receive the reward.
                        logDebug(" video onUserRewarded : ");
                        // Video-to-interstitial pairs send no reward, completion or reward report
                        // here.
                        if (!isAdzSplitEnabled(videoConfig)) {
                            videoListener.onVideoRewarded(videoConfig.adzCode, "");
                            videoListener.onVideoCompleted(videoConfig.adzCode);
                            if (AdsNetWorkNameUtil.isMaxApplovin(videoNetworkName)) {
                                reportVideoClick(videoConfig, false);
                            } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(videoNetworkName)) {
                                reportVideoClick(videoConfig, true);
                            }
                        }
                    }
                });
                rewardedAd2.setAdReviewListener(new MaxAdReviewListener() {
                    @Override
                    public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                        putCreativeId(videoConfig, s);
                    }
                });
                rewardedAd2.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        MaxFetcherHelper.getInstance().registerAd(ad);
                        if (ad != null) {
                            String platName = ad.getNetworkName();
                            double revenue = ad.getRevenue();
                            AdsManager.getInstance().ecpmCallBack(videoConfig.adzType, revenue);

                            boolean canRecord = AdsUtil.canReportPurchase(revenue, AdsUtil.getAdzPlatByName(platName), videoConfig.priceFilterMap);
                            String reportPid = MaxAdRevenueUtil.getReportPid(ad, videoConfig, false);
                            if (canRecord && ad.getRevenue() > 0) {
                                double revenueMicros = ad.getRevenue() * 1000000d;
                                String price = PriceFormatter.formatPrice(revenueMicros);
                                if (AdsNetWorkNameUtil.isMaxApplovin(platName)) {
                                    reportShowPrice(videoConfig, price, 1, false, getCreativeIdByConfig(videoConfig));
                                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(platName)) {
                                    reportShowPrice(videoConfig, price, 1, true, getCreativeIdByConfig(videoConfig));
                                } else {
                                    MaxReportManager.getInstance().reportPrice(reportPid, price, videoConfig.adzUnionIdVals, getCreativeIdByConfig(videoConfig));
                                }
                            }
                            ReportAppPurchaseManager.AdsRevenueBean t = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, videoConfig.adzCode, platName);
                            t.setPrecisionTypeStr(ad.getRevenuePrecision());
                            boolean isMaxPlat = AdsNetWorkNameUtil.isMaxMainNetWorkName(platName);
                            t.setSecond_price_max(lastBannerPrice == null ? 0d : lastBannerPrice.getSecondBidPrice());
                            t.setSecond_price_backup(lastBannerPrice == null ? 0d : lastBannerPrice.getSecondBidPriceBackUp());
                            String creativeId = ad.getCreativeId();
                            if (creativeId != null) {
                                t.setCreativeId(creativeId);
                            }
                            t.setJhAdzCode(ShowAdsManager.getInstance().resolveExpectAdzCode(videoConfig.adzCode));
                            reportAdRevenueDelayed(t, isMaxPlat, videoConfig, reportPid, canRecord);
                        }
                    }
                });
                AmazonManager.getInstance().addMaxAmazonVideo(context,videoConfig,rewardedAd2);
            }
            DAULogger.LogDByDebug("max loadVideo");
            if (rewardedAd2 != null) {
                loadVideo2();
            } else {
                DAULogger.LogDByDebug("rewardedAd is null");
            }
        }
    }

    @Override
    public boolean isAdSupported() {
        if (gamePlayInterstitialAd != null && gamePlayInterstitialAd.isReady()) {
            logDebug("isGamePlayInterstitialReady: true");
            return true;
        } else {
            logDebug("isGamePlayInterstitialReady: false");
            return false;
        }
    }

    /**
     * Main-looper handler that receives the delayed show-timeout messages from sendShowTimeout.
     */
    class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Maps a network name to 760 or 805 for MAX and exchange fills. Any other name gives -1,
         * and then no timeout is reported.
         */
        private int platformIdOf(String networkName) {
            if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
                return maxPlatId;
            }
            if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) {
                return exchangePlatId;
            }
            return -1;
        }

        /**
         * Reports an expired show timeout: the timeout event, then upType 24. Nothing is sent when
         * the fill was not MAX or exchange, or when the config is null.
         */
        private void handleTimeout(DAUAdzBaseConfig adzCode, String networkName) {
            int platformId = platformIdOf(networkName);
            if (platformId > 0 && adzCode != null) {
                reportAdEvent(ReportConstant.AD_EVENT_SHOW_TIMEOUT, adzCode);
                reportPlatformUpload(adzCode, platformId);
            }
        }

        // Each message code is the show timeout of one ad slot.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 VIDEO, 3 VIDEO3, 6 INTERSTITAL, 10 INTERSTITAL5, 14 hot splash, 15 cold
            // splash. Each is paired with the network name of that slot's last fill.
            switch (msg.what) {
                case 1:
                    handleTimeout(videoConfig, videoNetworkName);
                    break;
                case 3:
                    handleTimeout(customVideoConfig, customVideoId);
                    break;
                case 6:
                    handleTimeout(interstitialConfig, interAdzCode);
                    break;
                case 10:
                    handleTimeout(interstitial5Config, gamePlayUnionId);
                    break;
                case 14:
                    handleTimeout(splashConfig2, adNetworkName);
                    break;
                case 15:
                    handleTimeout(splashConfig, appOpenAdzCode);
                    break;
                default:
                    break;
            }
        }
    }
}
