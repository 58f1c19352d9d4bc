package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adv.constant.ReportConstant;
import com.adv.core.AdsManager;
import com.common.common.UserApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.report.ReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.jh.view.BannerCantiner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AdmobAdsManager extends AdPlatformBase {
    /**
     * Position code from the last display call; showBannerView puts the standard banner at the top
     * only for 2 and at the bottom otherwise, showBanner3View uses the top only for 302, and the
     * collapsible banner always sits at the bottom.
     */
    private static int bannerPosition;
    private static volatile AdmobAdsManager instance;
    /**
     * Platform id put into every report map and revenue bean built here; newEventParams passes the
     * same literal 108 instead of reading this field.
     */
    static int platformId = 108;
    // Banner refresh states
    private static int stateIdle;
    /**
     * bannerState moves through these values: stateIdle is left at its default 0, running means a
     * refresh is posted and shown means the refresh fired while paused and must run again on
     * resume.
     */
    private static int stateRunning = 1;
    private static int stateShown = 2;
    private String videoAdapterName;
    private String customVideoAdapterName;
    private String collapsibleAdapterName;
    String gamePlayAdapterName;
    private String bannerAdapterName;
    DAUInterstitialConfig gamePlayConfig;
    private String interstitialPid;
    private AppOpenAd hotSplashAd;
    private DAUVideoConfig customVideoConfig;
    private DAUInterstitialVideoListener customVideoListener;
    /**
     * Main-looper handler that every load, retry and reload is posted to; onContextAttached or a
     * banner setup must create it before any path that posts work runs.
     */
    Handler mainHandler;
    private DAUBannerConfig bannerConfig;
    private int bannerHeight;
    private Context context;
    private CollaspBannerShowListener collapsibleShowListener;
    private DAUSplashConfig splashConfig;
    private String splashAdapterName;
    private DAUInterstitialVideoListener gamePlayInterstitialListener;
    private DAUBannerListener bannerListener;
    private DAUVideoConfig videoConfig;
    private DAUInterstitialVideoListener videoListener;
    DAUInterstitialConfig interstitialConfig;
    private DAUBannerConfig banner3Config;
    private DAUBannerConfig collapsibleConfig;
    /**
     * Shared by both interstitial slots: for 2000 ms after either one closes, a show request for
     * either slot is refused.
     */
    private long lastInterstitialCloseTime;
    String interstitialAdapterName;
    private InterstitialAdLoadCallback interstitialLoadCallback;
    private String interstitialRequestId;
    private String gamePlayRequestId;
    private String videoRequestId;
    private String customVideoRequestId;
    double interstitialPrice;
    double gamePlayPrice;
    private double videoRevenue;
    private String gamePlayInterstitialPid;
    /**
     * True between a refresh being armed and its load actually starting; on a short refresh
     * interval, a failed load schedules a retry only while this is false, so retries and timer
     * refreshes do not pile up.
     */
    private boolean bannerRetryPending;
    private double customVideoRevenue;
    private RelativeLayout bannerContainer;
    private String banner3AdapterName;
    private BannerCantiner bannerWrapper;
    private InterstitialAdLoadCallback gamePlayLoadCallback;
    private ShowTimeoutHandler showTimeoutHandler;
    private DAUBannerListener collapsibleBannerListener;
    private DAUSplashListener splashListener;
    private RelativeLayout rootLayout;
    /**
     * True when the configured banner refresh is under 30 seconds; only then does this class run
     * its own refresh timer for the standard banner.
     */
    private boolean shortRefreshInterval;
    private DAUBannerListener banner3Listener;
    private ResponseInfo bannerResponseInfo;
    private DAUInterstitialVideoListener interstitialListener;
    /**
     * Scratch output of parsePid; each setup method copies it into its own slot pid (or straight
     * into the ad view) right after parsing, so later parses do not disturb a slot.
     */
    String currentPid = null;
    private AdView bannerAdView = null;
    private AdView collapsibleAdView = null;
    private AdView banner3AdView = null;
    InterstitialAd interstitialAd = null;
    InterstitialAd gamePlayInterstitialAd = null;
    /**
     * Close-handled flags: cleared right before a show and set by the first close, dismiss or show
     * failure, so a cover-view tap and the SDK dismiss callback cannot both run the close logic.
     */
    private boolean interstitialCloseHandled = false;
    private boolean gamePlayCloseHandled = false;
    private boolean videoCloseHandled = false;
    private boolean customVideoCloseHandled = false;
    private boolean bannerLoaded = false;
    private boolean collapsibleLoaded = false;
    private boolean banner3Loaded = false;
    private boolean bannerShowRequested = false;
    private RewardedAd videoAd = null;
    private boolean videoReady = false;
    private boolean mobileAdsInit = false;
    /**
     * adzId to "click already reported" for the current show; reportAdShowEvent puts false, the
     * first click flips it to true, and an absent key means no show was reported, so clicks are
     * ignored.
     */
    private Map<String, Boolean> adShowedMap = new HashMap<>();
    /**
     * Armed by every show report and consumed by reportVideoCompleted, so at most one completion
     * is reported per show.
     */
    protected boolean rewardPending = false;
    private boolean bannerClickReported = false;
    private boolean collapsibleClickReported = false;
    private boolean banner3ClickReported = false;
    /**
     * Delay in ms before an interstitial is reloaded after a load failure; the reload after a
     * close or show failure uses a fixed 3000 ms instead.
     */
    private int interstitialReloadDelay = 30000;
    private boolean interstitialWaitLoad = false;
    private boolean gamePlayWaitLoad = false;
    boolean interstitialReady = false;
    boolean gamePlayReady = false;
    long interstitialShowTime = 0L;
    long gamePlayShowTime = 0L;
    private String customVideoPid = "";
    private boolean customVideoReady = false;
    private RewardedAd customVideoAd = null;
    private FullScreenViewUtil fullScreenView = null;
    /**
     * Response id of the last loaded ad per config, used as the creative id in click, show and
     * revenue reports; getCreativeId2 returns null for a config that has not loaded yet.
     */
    HashMap<DAUAdzBaseConfig, String> creativeIds = new HashMap<>();
    /**
     * Load start times in epoch milliseconds, stored as doubles; each is reset when its load is
     * issued and used by the fill, load, back-time and failure reports to work out elapsed
     * seconds.
     */
    private double splashLoadStart = System.currentTimeMillis();
    private double bannerLoadStart = System.currentTimeMillis();
    private double collapsibleLoadStart = System.currentTimeMillis();
    private double banner3LoadStart = System.currentTimeMillis();
    double interstitialLoadStart = System.currentTimeMillis();
    double gamePlayLoadStart = System.currentTimeMillis();
    private double videoLoadStart = System.currentTimeMillis();
    private double customVideoLoadStart = System.currentTimeMillis();
    private final double maxBackTime;
    /**
     * Epoch seconds when a main-adapter rewarded video opened; 0 means no open is pending, and
     * reportVideoCloseTime consumes it.
     */
    private long rewardShowStartTime;
    /**
     * Disabled flags are set by the reset methods when the new config list no longer assigns that
     * slot here; every load path checks them again right before loading.
     */
    private boolean interstitialDisabled;
    private boolean videoDisabled;
    private boolean gamePlayDisabled;
    private boolean customVideoDisabled;
    /**
     * Volatile because getAdCount may read them from another thread; each is true from the moment
     * its load is issued until its load callback runs.
     */
    volatile boolean interstitialLoading;
    volatile boolean gamePlayLoading;
    private volatile boolean videoLoading;
    private volatile boolean customVideoLoading;
    /**
     * Set by onAdExpired; the reset methods' init callbacks start loads only once this is true.
     */
    private boolean adsRequestStarted;
    /**
     * Child config captured at load time for the primary pid, read by reportCoverViewClick to pick
     * the platform ids of a non-Admob adapter.
     */
    Map<DAUAdzBaseConfig, DAUAdmobChildConfig> childConfigMap;
    /**
     * Standard banner refresh period in seconds, 30 unless the config gives a positive
     * banRefreshTime.
     */
    private long bannerRefreshSeconds;
    private boolean bannerPaused;
    private int bannerState;
    private Runnable bannerRefreshRunnable;
    /**
     * Requested flags record that a load was asked for even when the SDK was not ready yet, so
     * initAdmobSdk can replay it once init succeeds.
     */
    private boolean bannerLoadRequested;
    private boolean collapsibleLoadRequested;
    private boolean banner3LoadRequested;
    private boolean interstitialRequested;
    private boolean gamePlayRequested;
    private boolean videoRequested;
    private boolean hotSplashRequested;
    private boolean customVideoRequested;
    AdmobAppOpenAdManager.AppOpenSplashListener splashAdListener;
    /**
     * collapsibleShowing and banner3Showing are volatile flags read by isSplashReady and isAdBusy;
     * they are set when the view is attached and cleared by the matching hide call.
     */
    private volatile boolean collapsibleShowing;
    private volatile boolean banner3Showing;
    /**
     * Runnables are created once in the constructor so removeCallbacks can cancel the same
     * instance that was posted.
     */
    Runnable collapsibleReloadRunnable;
    Runnable banner3ReloadRunnable;
    Runnable hideCollapsibleRunnable;
    Runnable interstitialReloadRunnable;
    Runnable gamePlayReloadRunnable;
    private String videoPid;
    RewardedAdLoadCallback videoLoadCallback;
    RewardedAdLoadCallback customVideoLoadCallback;
    /**
     * Count of quick retries since the last long wait; see scheduleVideoRetry for how it caps at
     * five.
     */
    private int videoRetryCount;
    private int customVideoRetryCount;

    /**
     * Private so only getInstance creates it; it builds every shared runnable and SDK callback
     * once, and these capture the instance fields rather than values, so they always act on the
     * slot's current config, listener and ad.
     */
    private AdmobAdsManager() {
        maxBackTime = 300.0;
        rewardShowStartTime = 0L;
        interstitialDisabled = false;
        videoDisabled = false;
        gamePlayDisabled = false;
        customVideoDisabled = false;
        interstitialLoading = false;
        gamePlayLoading = false;
        videoLoading = false;
        customVideoLoading = false;
        adsRequestStarted = false;
        childConfigMap = new HashMap<>();
        bannerRefreshSeconds = 30L;
        bannerPaused = false;
        bannerState = 0;
        // Posted by startBannerRefresh after the refresh period; if the banner is paused it only
        // marks the state shown, so the next resume posts it again at once instead of loading a
        // banner nobody sees.
        bannerRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (!bannerPaused) {
                    bannerState = stateIdle;
                    loadBannerAd();
                } else {
                    bannerState = stateShown;
                }
            }
        };
        bannerLoadRequested = false;
        collapsibleLoadRequested = false;
        banner3LoadRequested = false;
        interstitialRequested = false;
        gamePlayRequested = false;
        videoRequested = false;
        hotSplashRequested = false;
        customVideoRequested = false;
        // Listener for AdmobAppOpenAdManager; it turns app-open events into reports and forwards
        // them to the splash listener passed to initSplash.
        splashAdListener = new AdmobAppOpenAdManager.AppOpenSplashListener() {
            @Override
            public void onAdLoad(DAUSplashConfig config, AppOpenAd ad) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
                reportAdRequest(config);
                reportUpType7(config);
            }

            @Override
            public void onClickAd(DAUSplashConfig config) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
                // Clicks are reported only when the main Admob adapter served the ad: to the sub
                // unit when the response names a different unit, otherwise as a normal click.
                if (AdsNetWorkNameUtil.isAdmobMainClassName(splashAdapterName)) {
                    // Reads hotSplashAd, which onReceiveAdSuccess sets only when the loaded ad has
                    // response info.
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(hotSplashAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance()
                                .reportClickAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                    } else {
                        onAdClickReport(config);
                    }
                }
                if (splashListener != null) {
                    splashListener.onClickAd();
                }
            }

            @Override
            public void onCloseAd(DAUSplashConfig config) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
                // Close reporting applies only to the hot-splash config (hotsplash == 1); a cold
                // splash close is just forwarded.
                if (config.hotsplash == 1) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(hotSplashAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance().reportCloseAd(subPid, config.adzUnionIdVals);
                    } else {
                        reportInterstitialClose(config);
                    }
                }
                if (splashListener != null) {
                    splashListener.onCloseAd();
                }
            }

            @Override
            public void onReceiveAdFailed(DAUSplashConfig config, String errorCode) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + errorCode);
                // A "splash_time_out" error adds a timeout report before the usual back-time and
                // failure reports; the failure is reported with code -999.
                if (TextUtils.equals(errorCode, "splash_time_out")) {
                    reportSplashTimeout(config);
                }
                reportBackTime(config, splashLoadStart);
                reportRequestFail(config, -999, errorCode, splashLoadStart);
                if (splashListener != null) {
                    // The splash listener gets a fixed message rather than the error code.
                    splashListener.onReceiveAdFailed("error ");
                }
            }

            @Override
            public void onReceiveAdSuccess(DAUSplashConfig config, AppOpenAd ad) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
                // Cleared first so an ad without response info is not reported under the previous
                // ad's adapter name.
                splashAdapterName = "";
                if (ad != null && ad.getResponseInfo() != null) {
                    hotSplashAd = ad;
                    splashAdapterName = ad.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Splash Loaded name : " + splashAdapterName);
                if (AdsNetWorkNameUtil.isAdmobMainClassName(splashAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(ad.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance().reportRequestAd(subPid, config.adzUnionIdVals);
                        ReportManager.getInstance().reportRequestAdScucess(subPid, config.adzUnionIdVals);
                    } else {
                        reportFillTime(config, splashLoadStart);
                    }
                }
                if (splashListener != null) {
                    splashListener.onReceiveAdSuccess();
                }
                DAULogger.LogDByDebug("onAdLoad: " + ad.getResponseInfo());
                if (ad.getResponseInfo() != null) {
                    DAULogger.LogDByDebug("onAdLoad getResponseId: " + ad.getResponseInfo().getResponseId());
                    // Stores the response id as this splash config's creative id for later click,
                    // show and revenue reports.
                    creativeIds.put(config, ad.getResponseInfo().getResponseId());
                }
            }

            @Override
            public void onShowAd(DAUSplashConfig config) {
                DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
                if (splashListener != null) {
                    splashListener.onShowAd();
                }
                if (AdsNetWorkNameUtil.isAdmobMainClassName(splashAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(hotSplashAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance()
                                .reportShowAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                    } else {
                        reportAdShowEvent(config);
                    }
                }
                // For the hot splash, the show report and cancelling timeout message 14 pair with
                // beginAdShowTimeout in isAdAvailable.
                if (config.hotsplash == 1) {
                    reportAdShown(config);
                    cancelShowTimeout(14);
                }
            }
        };
        collapsibleShowing = false;
        banner3Showing = false;
        collapsibleReloadRunnable = new Runnable() {
            @Override
            public void run() {
                // Rebuilds the collapsible view through showBannerAd, which recomputes
                // bannerHeight; the height is saved and restored so the standard banner keeps its
                // own height, and the following load then fills the new view.
                if (collapsibleAdView != null && collapsibleConfig != null) {
                    int height = bannerHeight;
                    showBannerAd(collapsibleConfig, context, collapsibleBannerListener, null);
                    bannerHeight = height;
                }
                loadCollapsibleAd();
            }
        };
        banner3ReloadRunnable = new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("Banner3 close reload ");
                // Same rebuild-then-load cycle for the third banner: loadBannerAd with four
                // arguments recreates banner3AdView, and the saved height is put back afterwards.
                if (banner3AdView != null && banner3Config != null) {
                    int height = bannerHeight;
                    loadBannerAd(banner3Config, context, banner3Listener, null);
                    bannerHeight = height;
                }
                loadBanner3Ad();
            }
        };
        // Posted for banRefreshTime seconds after each collapsible impression; it hides the banner
        // through onAdRetry and then tells the collapse listener the banner is gone.
        hideCollapsibleRunnable = new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("HiddenCollaspBannerRunable run");
                onAdRetry();
                if (collapsibleShowListener != null) {
                    collapsibleShowListener.onCollaspBannerResult();
                }
            }
        };
        interstitialReloadRunnable = new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("InterTimeDownRunnable run admob load inter");
                // Loads go through AdsNetControllerUtils under a per-slot task name; the actual
                // load runs only when its taskTimeDown fires.
                AdsNetControllerUtils.getInstance()
                        .addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        DAULogger.LogDByDebug("net controller time down : admobInter");
                        // Clearing the wait flag here stops a show attempt from posting this
                        // runnable again while this load is already on its way.
                        interstitialWaitLoad = false;
                        if (interstitialPid != null && interstitialLoadCallback != null && !interstitialDisabled) {
                            ReportManager.getInstance().cleanCreativeId(interstitialPid);
                            // Marked loading before the SDK call; both load callbacks clear it,
                            // and getAdCount reports 1 until then.
                            interstitialLoading = true;
                            InterstitialAd.load(context, interstitialPid,
                                    buildAdRequestWithBundle(context, interstitialConfig), interstitialLoadCallback);
                            interstitialLoadStart = System.currentTimeMillis();
                            // Every issued load gets a fresh request id.
                            interstitialRequestId = UUID.randomUUID().toString();
                        }
                    }
                });
            }
        };
        gamePlayReloadRunnable = new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
                AdsNetControllerUtils.getInstance()
                        .addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        DAULogger.LogDByDebug("net controller time down : admobInter5");
                        gamePlayWaitLoad = false;
                        // Same flow as the standard interstitial reload but for the game-play
                        // slot, using its own pid, config, callback and task name.
                        if (gamePlayInterstitialPid != null && gamePlayLoadCallback != null && !gamePlayDisabled) {
                            ReportManager.getInstance().cleanCreativeId(gamePlayInterstitialPid);
                            gamePlayLoading = true;
                            InterstitialAd.load(context, gamePlayInterstitialPid,
                                    buildAdRequestWithBundle(context, gamePlayConfig), gamePlayLoadCallback);
                            gamePlayLoadStart = System.currentTimeMillis();
                            gamePlayRequestId = UUID.randomUUID().toString();
                        }
                    }
                });
            }
        };
        videoPid = "";
        // Load callback for the standard rewarded video; it is shared by every load of this slot,
        // so it always reads the current videoConfig and videoListener.
        videoLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                videoLoading = false;
                videoReady = false;
                DAULogger.LogDByDebug("onRewardedAdFailedToLoad = " + adError.getCode());
                videoListener.onAdLoadFailed(videoConfig.adzCode, "onRewardedAdFailedToLoad = " + adError.getCode());
                // The retry is scheduled before the reports, so a report call that throws cannot
                // stop the next load.
                scheduleVideoRetry();
                reportAdRequest(videoConfig);
                AdmobManager.getInstance().reportSubAdmobRequest(adError.getResponseInfo(),
                        getPrimaryPid(videoConfig.adzUnionIdVals));
                reportUpType7(videoConfig);
                reportBackTime(videoConfig, videoLoadStart);
                reportRequestFail(videoConfig, adError.getCode(), adError.getMessage(), videoLoadStart);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                videoLoading = false;
                // Ready until a show attempt consumes it or the ad closes.
                videoReady = true;
                videoAd = ad;
                // Reset first so an ad without response info is not reported under the previous
                // adapter name.
                videoAdapterName = "";
                if (videoAd.getResponseInfo() != null) {
                    videoAdapterName = videoAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIds.put(videoConfig, videoAd.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Video Loaded name : " + videoAdapterName);
                videoListener.onAdLoad(videoConfig.adzCode);
                reportLoadTime(videoConfig, videoLoadStart);
                String primaryPid = getPrimaryPid(videoConfig.adzUnionIdVals);
                // Stores the child config for the primary pid so a cover-view close can later
                // report the serving network's ids.
                childConfigMap.put(videoConfig, ReportManager.getInstance().getLoadChildConfig(primaryPid));
                // When the main adapter served the ad and the sub pid is empty or equals the
                // configured ids, the request and fill are reported for this config; otherwise a
                // fallback request is reported only if the response still contains a main-unit
                // response.
                boolean mainReported = false;
                if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                    if (TextUtils.isEmpty(subPid) || subPid.equals(videoConfig.adzUnionIdVals)) {
                        reportAdRequest(videoConfig);
                        reportFillTime(videoConfig, videoLoadStart);
                        mainReported = true;
                    }
                }
                if (!mainReported) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(videoAd.getResponseInfo(), primaryPid);
                    if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportAdFallbackRequest(videoConfig, 0.002);
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(videoAd.getResponseInfo(), primaryPid);
                reportUpType7(videoConfig);
                // Revenue handler: the bean value is micros divided by 1,000,000, so 1,250,000
                // micros becomes 1.25; the bean is built and checked against the price filter
                // before any price is sent.
                videoAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue == null) {
                            return;
                        }
                        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                                adValue.getValueMicros() / 1E06, platformId, videoConfig.adzCode, videoAdapterName);
                        adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                        adsRevenueBean.setRotaMessage(videoConfig.setId, videoConfig.flowGroupId, videoConfig.rotaId);
                        // The main adapter uses the stored response id as both creative ids; other
                        // adapters take the creative id ReportManager keeps for the configured
                        // ids.
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                            adsRevenueBean.setCreativeIdSdk(getCreativeId2(videoConfig));
                            adsRevenueBean.setCreativeIdPrimary(getCreativeId2(videoConfig));
                        } else {
                            adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(videoConfig.adzUnionIdVals));
                        }
                        // When the filter rejects the bean, nothing further is reported for this
                        // paid event.
                        if (!ReportAppPurchaseManager.getInstance()
                                .canReportAdmobPurchase(adsRevenueBean, videoConfig.priceFilterMap)) {
                            return;
                        }
                        // Zero or negative values stop after the bean check, so no price or eCPM
                        // callback is sent for them.
                        if (adValue.getValueMicros() <= 0L) {
                            return;
                        }
                        // Last revenue in currency units, parsed again from the micros with 0.0 as
                        // fallback.
                        videoRevenue = PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06;
                        AdsManager.getInstance().ecpmCallBack(videoConfig.adzType,
                                PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);
                        String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                        // Main-adapter prices go to the sub unit when the response names a
                        // different one, otherwise to the price report for this config.
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subPid, priceStr, videoConfig.adzUnionIdVals);
                            } else {
                                reportAdPrice(videoConfig, priceStr, 1);
                            }
                        } else {
                            // For other adapters the price is tied to the current show id; when no
                            // show id exists yet it is saved under the adz id for later.
                            String showId = ReportManager.getInstance().getShowIdValue(videoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, priceStr, videoConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(videoConfig.adzId, priceStr);
                            }
                        }
                    }
                });
                videoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("admob onRewardedAd Clicked");
                        // Clicks from non-main adapters are not reported here, but the listener
                        // still hears about every click.
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(subPid, getCreativeId2(videoConfig),
                                        videoConfig.adzUnionIdVals);
                            } else {
                                onAdClickReport(videoConfig);
                            }
                        }
                        videoListener.onClickAd(videoConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("admob onRewardedAdClosed");
                        onVideoClosed(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                        // A failed show counts as closed so a later cover-view tap cannot run the
                        // close path; the cover view is removed and onPlatformPause starts a new
                        // video load right away.
                        videoCloseHandled = true;
                        removeFullScreenView();
                        onPlatformPause();
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(subPid, adError.getCode(),
                                        adError.getMessage(), videoConfig.adzUnionIdVals);
                            } else {
                                showFailed(videoConfig, adError.getCode(), adError.getMessage(), true);
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        DAULogger.LogDByDebug("admob onRewardedAd onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The listener hears every open; reward timing, show reports and
                        // cancelling timeout message 1 apply only to the main adapter.
                        DAULogger.LogDByDebug("admob onRewardedAdOpened");
                        videoListener.onShowAd(videoConfig.adzCode);
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                            markRewardShowStart();
                            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(subPid, getCreativeId2(videoConfig),
                                        videoConfig.adzUnionIdVals);
                            } else {
                                reportAdShowEvent(videoConfig);
                            }
                            cancelShowTimeout(1);
                        }
                    }
                });
            }
        };
        // Load callback for the custom rewarded video; it works like the standard video callback,
        // but its retries and reloads go through clearCache, which loads this slot.
        customVideoLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                customVideoLoading = false;
                customVideoReady = false;
                DAULogger.LogDByDebug("onCustomRewardedAdFailedToLoad = " + adError.getCode());
                customVideoListener.onAdLoadFailed(customVideoConfig.adzCode,
                        "onCustomRewardedAdFailedToLoad = " + adError.getCode());
                // Retry waits 5 s or 60 s, see scheduleCustomVideoRetry.
                scheduleCustomVideoRetry();
                reportAdRequest(customVideoConfig);
                AdmobManager.getInstance().reportSubAdmobRequest(adError.getResponseInfo(),
                        getPrimaryPid(customVideoConfig.adzUnionIdVals));
                reportUpType7(customVideoConfig);
                reportBackTime(customVideoConfig, customVideoLoadStart);
                reportRequestFail(customVideoConfig, adError.getCode(), adError.getMessage(), customVideoLoadStart);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                customVideoLoading = false;
                // Ready until a show attempt consumes it or the ad closes.
                customVideoReady = true;
                DAULogger.LogDByDebug("admob onCustomRewardedAdLoaded");
                customVideoAd = ad;
                customVideoAdapterName = "";
                if (customVideoAd.getResponseInfo() != null) {
                    customVideoAdapterName = customVideoAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIds.put(customVideoConfig, customVideoAd.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob CustomVideo Loaded name : " + customVideoAdapterName);
                customVideoListener.onAdLoad(customVideoConfig.adzCode);
                reportLoadTime(customVideoConfig, customVideoLoadStart);
                String primaryPid = getPrimaryPid(customVideoConfig.adzUnionIdVals);
                // Child config for later cover-view click reports of this slot.
                childConfigMap.put(customVideoConfig, ReportManager.getInstance().getLoadChildConfig(primaryPid));
                // Same primary-versus-fallback request rule as the standard video callback.
                boolean mainReported = false;
                if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(customVideoAd.getResponseInfo());
                    if (TextUtils.isEmpty(subPid) || subPid.equals(customVideoConfig.adzUnionIdVals)) {
                        reportAdRequest(customVideoConfig);
                        reportFillTime(customVideoConfig, customVideoLoadStart);
                        mainReported = true;
                    }
                }
                if (!mainReported) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(customVideoAd.getResponseInfo(), primaryPid);
                    if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportAdFallbackRequest(customVideoConfig, 0.002);
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(customVideoAd.getResponseInfo(), primaryPid);
                reportUpType7(customVideoConfig);
                // Same revenue flow as the standard video: bean, filter, zero check, eCPM
                // callback, then price routed by adapter.
                customVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue == null) {
                            return;
                        }
                        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                                adValue.getValueMicros() / 1E06, platformId, customVideoConfig.adzCode,
                                customVideoAdapterName);
                        adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                        adsRevenueBean.setRotaMessage(customVideoConfig.setId, customVideoConfig.flowGroupId,
                                customVideoConfig.rotaId);
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                            adsRevenueBean.setCreativeIdSdk(getCreativeId2(customVideoConfig));
                            adsRevenueBean.setCreativeIdPrimary(getCreativeId2(customVideoConfig));
                        } else {
                            adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance()
                                    .getCreativeId(customVideoConfig.adzUnionIdVals));
                        }
                        if (!ReportAppPurchaseManager.getInstance()
                                .canReportAdmobPurchase(adsRevenueBean, customVideoConfig.priceFilterMap)) {
                            return;
                        }
                        if (adValue.getValueMicros() <= 0L) {
                            return;
                        }
                        // Last revenue of this slot in currency units.
                        customVideoRevenue = PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06;
                        AdsManager.getInstance().ecpmCallBack(customVideoConfig.adzType,
                                PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);
                        String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance()
                                    .getSubAdmobPid(customVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subPid, priceStr,
                                        customVideoConfig.adzUnionIdVals);
                            } else {
                                reportAdPrice(customVideoConfig, priceStr, 1);
                            }
                        } else {
                            String showId = ReportManager.getInstance().getShowIdValue(customVideoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, priceStr,
                                        customVideoConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(customVideoConfig.adzId, priceStr);
                            }
                        }
                    }
                });
                customVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("admob onCustomRewardedAd Clicked");
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance()
                                    .getSubAdmobPid(customVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportClickAd(subPid, getCreativeId2(customVideoConfig),
                                        customVideoConfig.adzUnionIdVals);
                            } else {
                                onAdClickReport(customVideoConfig);
                            }
                        }
                        customVideoListener.onClickAd(customVideoConfig.adzCode);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("admob onCustomRewardedAdClosed");
                        onCustomVideoClosed(false);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("admob onCustomRewardedAdFailedToShow error : " + adError.getCode());
                        // Marks the show as closed, removes the cover view and starts a fresh
                        // custom video load through clearCache.
                        customVideoCloseHandled = true;
                        removeFullScreenView();
                        clearCache();
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                            String subPid = AdmobInitManager.getInstance()
                                    .getSubAdmobPid(customVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAdAdError(subPid, adError.getCode(),
                                        adError.getMessage(), customVideoConfig.adzUnionIdVals);
                            } else {
                                showFailed(customVideoConfig, adError.getCode(), adError.getMessage(), true);
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        DAULogger.LogDByDebug("admob onCustomRewardedAd onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("admob onCustomRewardedAdOpened");
                        // As for the standard video, reward timing, show report and cancelling
                        // timeout message 3 apply only to the main adapter.
                        customVideoListener.onShowAd(customVideoConfig.adzCode);
                        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                            markRewardShowStart();
                            String subPid = AdmobInitManager.getInstance()
                                    .getSubAdmobPid(customVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportShowAd(subPid, getCreativeId2(customVideoConfig),
                                        customVideoConfig.adzUnionIdVals);
                            } else {
                                reportAdShowEvent(customVideoConfig);
                            }
                            cancelShowTimeout(3);
                        }
                    }
                });
            }
        };
        videoRetryCount = 0;
        customVideoRetryCount = 0;
    }

    /**
     * Creates the single instance on first call; every caller then shares one set of slots, flags
     * and handlers.
     */
    public static AdPlatformBase getInstance() {
        if (instance == null) {
            instance = new AdmobAdsManager();
        }
        return instance;
    }

    /**
     * Maps a slot type string to the adapter class name of its last loaded ad; unknown or empty
     * types give an empty string.
     */
    private String getAdapterName(String adzType) {
        if (TextUtils.isEmpty(adzType)) {
            return "";
        }
        switch (adzType) {
            case "VIDEO3":
                return customVideoAdapterName;
            case "INTERSTITAL5":
                return gamePlayAdapterName;
            case "VIDEO":
                return videoAdapterName;
            case "INTERSTITAL":
                return interstitialAdapterName;
            default:
                return "";
        }
    }

    /**
     * Show timeout sent with upType 24.
     */
    private void reportShowTimeout(DAUAdzBaseConfig config) {
        reportUpType(config, 24);
    }

    /**
     * Asks ShowAdsManager which adz code this config is expected to show as; countAdTimes uses it
     * for show and click counts.
     */
    private String getSwitchedAdzCode(@NonNull DAUAdzBaseConfig config) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(config.adzCode);
    }

    /**
     * Elapsed seconds since markRewardShowStart, capped at 3600: opened at 1000 s and closed at
     * 1045 s gives 45. It is sent only when a start was recorded and the value is not negative,
     * and the start is reset so a second close cannot report again.
     */
    private void reportVideoCloseTime(DAUAdzBaseConfig config) {
        int closeTime = PriceFormatter.parseInt(System.currentTimeMillis() / 1000L - rewardShowStartTime, 0);
        if (closeTime > 3600) {
            closeTime = 3600;
        }
        DAULogger.LogDByDebug("\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u65f6\u95f4\uff1a" + rewardShowStartTime
                + " \u5c55\u793a\u65f6\u957f (\u79d2) \uff1a" + closeTime);
        if (rewardShowStartTime != 0L && closeTime >= 0) {
            rewardShowStartTime = 0L;
            reportCloseTime(config, closeTime);
        }
        // A video paired to an interstitial also gets the interstitial close event.
        if (isVideoToInter(config)) {
            reportInterstitialClose(config);
        }
    }

    /**
     * Base map for upType reports, adding this platform's id and a parent platform id of 0.
     */
    private HashMap<String, Object> newReportParams(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = AdsPublicReportUtil.newMediationAdsReportParamsMap(config);
        map.put("platformId", platformId);
        map.put("pPlatId", 0);
        return map;
    }

    /**
     * Plain request without extras for the given pid.
     */
    private AdRequest buildAdRequest(Context context, String pid) {
        return AdmobManager.getInstance().getRequest(context, null, pid);
    }

    /**
     * All banner slots share one container: the root layout is emptied and the container moved
     * into it, so only one banner slot is on screen at a time.
     */
    private void attachBannerContainer() {
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(context);
        }
        clearRootLayout();
        removeFromParent(bannerContainer);
        rootLayout.addView(bannerContainer);
    }

    /**
     * Request built with the config's extras for its configured ids.
     */
    private AdRequest buildAdRequestWithBundle(Context context, DAUAdzBaseConfig config) {
        return AdmobManager.getInstance().getRequestWithBundle(context, null, config, config.adzUnionIdVals);
    }

    /**
     * Finds the config with this adz id by checking the slots in a fixed order, the first match
     * winning; for shows (3) and clicks (4) it may switch to the config of the expected adz code.
     * The counter key joins type, code and eventType - 1: type 1, code "INTERSTITAL" and event 3
     * give "1_INTERSTITAL_all_2".
     */
    private void countAdTimes(String adzId, int eventType) {
        DAUAdzBaseConfig config;
        if (bannerConfig != null && TextUtils.equals(bannerConfig.adzId, adzId)) {
            config = bannerConfig;
        } else if (collapsibleConfig != null && TextUtils.equals(collapsibleConfig.adzId, adzId)) {
            config = collapsibleConfig;
        } else if (banner3Config != null && TextUtils.equals(banner3Config.adzId, adzId)) {
            config = banner3Config;
        } else if (interstitialConfig != null && TextUtils.equals(interstitialConfig.adzId, adzId)) {
            config = interstitialConfig;
        } else if (gamePlayConfig != null && TextUtils.equals(gamePlayConfig.adzId, adzId)) {
            config = gamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null
                && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, adzId)) {
            config = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null
                && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, adzId)) {
            config = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (videoConfig != null && TextUtils.equals(videoConfig.adzId, adzId)) {
            config = videoConfig;
        } else if (customVideoConfig != null && TextUtils.equals(customVideoConfig.adzId, adzId)) {
            config = customVideoConfig;
        } else {
            config = null;
        }
        if (config != null) {
            String adzCode;
            if (eventType != 3 && eventType != 4) {
                adzCode = config.adzCode;
            } else {
                adzCode = getSwitchedAdzCode(config);
            }
            // Switches only when the resolved code differs and a config exists for it; otherwise
            // the found config is kept.
            if (!TextUtils.equals(adzCode, config.adzCode)) {
                DAUAdzBaseConfig adsConfig = DAUAdzManager.getInstance().getAdsConfig(adzCode);
                if (adsConfig != null) {
                    config = adsConfig;
                }
            }
            String timesLimit = config.timesLimit;
            // A null limit or "0,0,0,0" means no limit is set, so nothing is counted.
            if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")) {
                NumUtil.getInstance().setNumCount(config.adzType + "_" + adzCode + "_all_" + (eventType - 1));
            }
        }
    }

    /**
     * Starts the SDK with an empty key; a failed init is ignored, which leaves mobileAdsInit false
     * so every load stays pending.
     */
    private void initAdmobSdk(Context context) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitFail(Object result) {}

            @Override
            public void onInitSucceed(Object result) {
                if (result instanceof InitializationStatus) {
                    Map<String, AdapterStatus> adapterStatusMap = ((InitializationStatus) result).getAdapterStatusMap();
                    // Logs each mediation adapter's status and latency as reported by the SDK.
                    for (String adapterName : adapterStatusMap.keySet()) {
                        AdapterStatus status = adapterStatusMap.get(adapterName);
                        DAULogger.LogDByDebug("Admob MobileAds.initialize"
                                + String.format("Adapter name: %s, Description: %s, Latency: %d", adapterName,
                                status.getDescription(), Integer.valueOf(status.getLatency())));
                    }
                }
                // Set before the replay so the load entry points called below pass their own init
                // check.
                mobileAdsInit = true;
                // Replays each slot load that was requested before init, provided its config and
                // listener are set; the called methods are the slots' load entry points despite
                // their names.
                if (bannerConfig != null && bannerListener != null && bannerLoadRequested) {
                    onAdError();
                }
                if (collapsibleConfig != null && collapsibleBannerListener != null && collapsibleLoadRequested) {
                    onAdLoadedCallback();
                }
                if (banner3Config != null && banner3Listener != null && banner3LoadRequested) {
                    onAdMuted();
                }
                if (interstitialConfig != null && interstitialListener != null && interstitialRequested) {
                    onPlatformDestroy();
                }
                if (gamePlayConfig != null && gamePlayInterstitialListener != null && gamePlayRequested) {
                    onAdShown();
                }
                if (videoConfig != null && videoListener != null && videoRequested) {
                    onPlatformPause();
                }
                if (customVideoConfig != null && customVideoListener != null && customVideoRequested) {
                    clearCache();
                }
            }
        });
    }

    /**
     * Epoch seconds, matching what reportVideoCloseTime subtracts from.
     */
    private void markRewardShowStart() {
        rewardShowStartTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Only the first call sets the root: a given group is cast to RelativeLayout, otherwise a new
     * full-size layout (-1 is MATCH_PARENT) is added as content view of the current top activity.
     */
    private void initRootLayout(ViewGroup group) {
        if (rootLayout == null) {
            if (group != null) {
                rootLayout = (RelativeLayout) group;
            } else {
                rootLayout = new RelativeLayout(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity().addContentView(rootLayout, params);
            }
        }
    }

    /**
     * Rule 10 aligns to the parent top, 12 to the bottom, 13 centers in the parent and 14 centers
     * horizontally; -1 stands for RelativeLayout.TRUE. Position 302 puts the container at the top
     * and any other value, 301 included, at the bottom.
     */
    private void showBanner3View() {
        int position = bannerPosition;
        int verticalRule = position != 301 && position == 302 ? 10 : 12;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(verticalRule, -1);
        params.addRule(13, -1);
        bannerContainer.setLayoutParams(params);
        if (bannerWrapper == null) {
            bannerWrapper = new BannerCantiner(context);
            bannerContainer.addView(bannerWrapper);
        }
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(-1, -2);
        wrapperParams.addRule(10, -1);
        bannerWrapper.setLayoutParams(wrapperParams);
        // The ad view is added to the wrapper only when it has no parent, so repeated shows do not
        // add it twice.
        ViewGroup parent = (ViewGroup) banner3AdView.getParent();
        DAULogger.LogDByDebug("showBanner3 parent : " + parent);
        if (parent == null) {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
            adParams.addRule(10, -1);
            adParams.addRule(13, -1);
            banner3AdView.setLayoutParams(adParams);
            bannerWrapper.addView(banner3AdView);
        }
        banner3AdView.resume();
        banner3AdView.setVisibility(View.VISIBLE);
    }

    /**
     * True when this adz code is configured as an interstitial shown as a video.
     */
    private boolean isInterToVideo(@NonNull DAUAdzBaseConfig config) {
        return ShowAdsManager.getInstance().isInterstitialToVideoPair(config.adzCode);
    }

    /**
     * Collapsible banners always sit at the bottom, centered, with wrap-content height.
     */
    private void showCollapsibleBannerView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(12, -1);
        params.addRule(13, -1);
        bannerContainer.setLayoutParams(params);
        if (bannerWrapper == null) {
            bannerWrapper = new BannerCantiner(context);
            bannerContainer.addView(bannerWrapper);
        }
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(-1, -2);
        wrapperParams.addRule(10, -1);
        bannerWrapper.setLayoutParams(wrapperParams);
        ViewGroup parent = (ViewGroup) collapsibleAdView.getParent();
        DAULogger.LogDByDebug("showCollaspBanner parent : " + parent);
        if (parent == null) {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
            adParams.addRule(10, -1);
            adParams.addRule(13, -1);
            collapsibleAdView.setLayoutParams(adParams);
            bannerWrapper.addView(collapsibleAdView);
        }
        collapsibleAdView.resume();
        collapsibleAdView.setVisibility(View.VISIBLE);
    }

    /**
     * True when this adz code is configured as a video shown as an interstitial.
     */
    private boolean isVideoToInter(@NonNull DAUAdzBaseConfig config) {
        return ShowAdsManager.getInstance().isVideoToInterstitialPair(config.adzCode);
    }

    /**
     * The container height is the computed bannerHeight in pixels, placed at the top for position
     * 2 and at the bottom otherwise, with a bottom margin from AdsUtil.
     */
    private void showBannerView() {
        int position = bannerPosition;
        int verticalRule = position != 1 && position == 2 ? 10 : 12;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, bannerHeight);
        params.addRule(verticalRule);
        params.addRule(14);
        params.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
        bannerContainer.setLayoutParams(params);
        if (bannerWrapper == null) {
            bannerWrapper = new BannerCantiner(context);
            bannerContainer.addView(bannerWrapper);
        }
        RelativeLayout.LayoutParams wrapperParams;
        // Orientation 1 is portrait: the wrapper fills the width; in landscape it is 360 dp wide
        // and centered.
        if (context.getResources().getConfiguration().orientation == 1) {
            wrapperParams = new RelativeLayout.LayoutParams(-1, bannerHeight);
            wrapperParams.addRule(10, -1);
        } else {
            wrapperParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(context, 360.0F), bannerHeight);
            wrapperParams.addRule(10, -1);
            wrapperParams.addRule(14, -1);
        }
        bannerWrapper.setLayoutParams(wrapperParams);
        ViewGroup parent = (ViewGroup) bannerAdView.getParent();
        DAULogger.LogDByDebug("showBanner parent : " + parent);
        if (parent == null) {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, bannerHeight);
            adParams.addRule(10, -1);
            adParams.addRule(13, -1);
            bannerAdView.setLayoutParams(adParams);
            bannerWrapper.addView(bannerAdView);
        }
        // On a short refresh interval each show arms the refresh timer; the retry flag is set
        // first so a failed load before the timer fires does not schedule a second retry.
        if (shortRefreshInterval) {
            bannerRetryPending = true;
            resumeBannerRefresh();
        }
        bannerAdView.resume();
        bannerAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the third banner through the net controller, using the collapsible request built from
     * the raw configured id string.
     */
    private void loadBanner3Ad() {
        DAULogger.LogDByDebug("admob load start banner3");
        if (banner3AdView != null && banner3Config != null) {
            AdsNetControllerUtils.getInstance()
                    .addTimeTask("admobBanner3", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    // Checked again because the view or config may have been reset between
                    // queueing and running.
                    if (banner3AdView != null && banner3Config != null) {
                        ReportManager.getInstance().cleanCreativeId(banner3Config.adzUnionIdVals);
                        banner3AdView.loadAd(buildCollapsibleRequest(context, banner3Config.adzUnionIdVals));
                        banner3LoadStart = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Idle posts the refresh after the period (20 s becomes 20000 ms) and marks it running; shown
     * posts it at once; running does nothing, so at most one refresh is queued.
     */
    private void startBannerRefresh() {
        Handler handler = mainHandler;
        if (handler != null) {
            int state = bannerState;
            if (state == stateIdle) {
                handler.postDelayed(bannerRefreshRunnable, bannerRefreshSeconds * 1000L);
                bannerState = stateRunning;
            } else if (state == stateShown) {
                bannerState = stateRunning;
                handler.post(bannerRefreshRunnable);
            }
        }
    }

    /**
     * Loads the standard banner through the net controller; onAdLoaded then shows it if a show was
     * requested.
     */
    private void loadBannerAd() {
        DAULogger.LogDByDebug("admob load start banner");
        if (bannerAdView != null && bannerConfig != null) {
            AdsNetControllerUtils.getInstance()
                    .addTimeTask("admobBanner", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : admobBanner");
                    if (bannerAdView != null && bannerConfig != null) {
                        // Cleared when the load actually starts, so a failure of this load may
                        // schedule its own retry.
                        bannerRetryPending = false;
                        ReportManager.getInstance().cleanCreativeId(bannerConfig.adzUnionIdVals);
                        bannerAdView.loadAd(buildAdRequestWithBundle(context, bannerConfig));
                        bannerLoadStart = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Cancels any queued refresh and returns to idle, so the next startBannerRefresh waits a full
     * period.
     */
    private void stopBannerRefresh() {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacks(bannerRefreshRunnable);
        }
        bannerState = stateIdle;
    }

    /**
     * Loads the collapsible banner with the "collapsible" extra set to "bottom".
     */
    private void loadCollapsibleAd() {
        DAULogger.LogDByDebug("admob load start collasp banner");
        if (collapsibleAdView != null && collapsibleConfig != null) {
            AdsNetControllerUtils.getInstance()
                    .addTimeTask("admobCollaspBanner", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    if (collapsibleAdView != null && collapsibleConfig != null) {
                        ReportManager.getInstance().cleanCreativeId(collapsibleConfig.adzUnionIdVals);
                        collapsibleAdView.loadAd(buildCollapsibleRequest(context, collapsibleConfig.adzUnionIdVals));
                        collapsibleLoadStart = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    // Reports the show of a banner served through the API adapter under the adapter's own id.
    private void reportApiAdapterShow(AdView adView, String unionIds) {
        if (adView == null) {
            return;
        }
        if (adView.getResponseInfo() == null) {
            return;
        }
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo == null) {
            return;
        }
        // Only responses whose adapter class is AdmobManager.API_ADAPTER_NAME are reported here.
        if (!TextUtils.equals(responseInfo.getMediationAdapterClassName(), AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo == null) {
            return;
        }
        BaseBundle credentials = loadedAdapterResponseInfo.getCredentials();
        if (credentials == null) {
            return;
        }
        // The adapter credential named "parameter" is reported as the show id; an empty value
        // stops the report.
        String parameter = credentials.getString("parameter", "");
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        String[] ids = unionIds.split(",");
        if (ids.length < 1) {
            return;
        }
        // The first configured id is the primary pid for the report; "a,b" gives "a".
        String primaryPid = ids[0];
        if (TextUtils.isEmpty(primaryPid)) {
            return;
        }
        ReportManager.getInstance().reportShowAd(parameter, "", primaryPid);
    }

    /**
     * A successful try always reports price 0.0, this platform id and the slot's last adapter
     * name.
     */
    private void notifyTryShow(DAUInterstitialVideoListener.DAUTryShowListener listener, String adzType,
                               boolean success, String reason) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onTryShowSuccess(adzType, 0.0, platformId, getAdapterName(adzType));
        } else {
            listener.onTryShowFailed(adzType, reason);
        }
    }

    /**
     * Arms a show timeout only for main-adapter ads: a response from a different sub unit hands
     * the timeout to ReportManager, otherwise message `what` is posted after the config's show-out
     * delay, so a missing "shown" callback ends in a timeout report.
     */
    private void beginAdShowTimeout(int what, String adapterName, DAUAdzBaseConfig config, ResponseInfo info) {
        if (AdsNetWorkNameUtil.isAdmobMainClassName(adapterName) && showTimeoutHandler != null) {
            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(info);
            if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                ReportManager.getInstance().postShowTimeOut(subPid, config.adzUnionIdVals);
            } else {
                int delay = config != null ? AdsUtil.getInstance().getShowOutTime(config.showOutTime) : 2000;
                showTimeoutHandler.sendEmptyMessageDelayed(what, delay);
            }
        }
    }

    /**
     * Takes the banner config (0, 2) and keeps it only when its adzUnionType is 1; it then starts
     * the SDK and loads once requests have started. Otherwise the third banner view is destroyed
     * and its pending request dropped.
     */
    private void resetBanner3Config() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 2);
        if (config != null && config.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetBanner3Config");
            banner3Config = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted) {
                        onAdMuted();
                    }
                }
            });
            return;
        }
        BaseAdView view = banner3AdView;
        if (view != null) {
            view.destroy();
            banner3AdView = null;
        }
        banner3LoadRequested = false;
    }

    /**
     * Same reset for the standard banner config (0, 0); here the destroyed view is also removed
     * from its parent.
     */
    private void resetBannerConfig() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 0);
        if (config != null && config.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetBannerConfig");
            bannerConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted) {
                        onAdError();
                    }
                }
            });
            return;
        }
        BaseAdView view = bannerAdView;
        if (view != null) {
            view.destroy();
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
            bannerAdView = null;
        }
        bannerLoadRequested = false;
    }

    /**
     * Same reset for the collapsible banner config (0, 1).
     */
    private void resetCollapsibleConfig() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 1);
        if (config != null && config.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetCollaspBannerConfig");
            collapsibleConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted) {
                        onAdLoadedCallback();
                    }
                }
            });
            return;
        }
        BaseAdView view = collapsibleAdView;
        if (view != null) {
            view.destroy();
            collapsibleAdView = null;
        }
        collapsibleLoadRequested = false;
    }

    /**
     * Removes any queued reload first, so only one reload runs 10 s after the banner was hidden.
     */
    private void scheduleBanner3Reload() {
        mainHandler.removeCallbacks(banner3ReloadRunnable);
        mainHandler.postDelayed(banner3ReloadRunnable, 10000L);
    }

    private void scheduleCollapsibleReload() {
        mainHandler.removeCallbacks(collapsibleReloadRunnable);
        mainHandler.postDelayed(collapsibleReloadRunnable, 10000L);
    }

    /**
     * Reload after a close or show failure waits 3000 ms; a disabled slot never reloads.
     */
    private void reloadInterstitial() {
        if (interstitialDisabled) {
            return;
        }
        mainHandler.postDelayed(interstitialReloadRunnable, 3000L);
    }

    private InterstitialAdLoadCallback createGamePlayLoadCallback(DAUInterstitialVideoListener listener) {
        return new GamePlayInterstitialLoadCallback(listener);
    }

    private void reloadGamePlayInterstitial() {
        if (gamePlayDisabled) {
            return;
        }
        mainHandler.postDelayed(gamePlayReloadRunnable, 3000L);
    }

    private InterstitialAdLoadCallback createInterstitialLoadCallback(DAUInterstitialVideoListener listener) {
        return new InterstitialLoadCallback(listener);
    }

    /**
     * Custom video reloads go through clearCache, which rechecks init, config and the disabled
     * flag.
     */
    private void reloadCustomVideoDelayed(long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                clearCache();
            }
        }, delay);
    }

    /**
     * A video configured as an interstitial reports insert_show instead; the other case builds the
     * event from the shared base map plus creative id and game parameters.
     */
    private void reportDbtAdShow(DAUAdzBaseConfig config) {
        if (isVideoToInter(config)) {
            reportInsertShow(config);
            return;
        }
        HashMap<String, Object> map = newEventParams(config);
        map.put("jhsdk", "admob");
        map.put("adz_type", config.adzType);
        map.put("creative_id_sdk", getCreativeId2(config));
        DAULogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: " + getCreativeId2(config));
        map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[2], map, 1, 4);
    }

    /**
     * While the network is up, up to five retries wait 5 s each; the next one resets the counter
     * and waits 60 s, so six failures in a row online wait 5, 5, 5, 5, 5 and then 60 s.
     */
    private void scheduleCustomVideoRetry() {
        long delay;
        if (AdsNetControllerUtils.getInstance().getNetStatus() && customVideoRetryCount < 5) {
            customVideoRetryCount++;
            delay = 5000L;
        } else {
            customVideoRetryCount = 0;
            delay = 60000L;
        }
        reloadCustomVideoDelayed(delay);
    }

    /**
     * Not reported for an interstitial shown as a video; the inter name and difficulty are added
     * only when set (difficulty -1 means unset).
     */
    private void reportInterstitialClose(DAUAdzBaseConfig config) {
        if (isInterToVideo(config)) {
            return;
        }
        HashMap<String, Object> map = newEventParams(config);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        AdsSensitivityManager.getInstance().attachReportProps(map, getSwitchedAdzCode(config));
        map.putAll(AdEventReporter2.getInstance().buildEventParams(config.adzCode));
        map.putAll(GameStatisticTracker.getInstance().getProperties());
        AdEventReporter.reportEvent("insert_close", map, 1, 4);
    }

    /**
     * Sets the wait flag so a show attempt during the 30 s wait can start the load at once
     * instead.
     */
    final void scheduleInterstitialRetry() {
        if (interstitialDisabled) {
            return;
        }
        interstitialWaitLoad = true;
        mainHandler.postDelayed(interstitialReloadRunnable, interstitialReloadDelay);
    }

    /**
     * An interstitial shown as a video is reported through reportDbtAdShow; otherwise level name
     * and difficulty are added only when present.
     */
    private void reportInsertShow(DAUAdzBaseConfig config) {
        if (isInterToVideo(config)) {
            reportDbtAdShow(config);
            return;
        }
        HashMap<String, Object> map = newEventParams(config);
        map.put("creative_id_sdk", getCreativeId2(config));
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        String levelName = GameStatisticTracker.getInstance().getModeLevelName();
        if (!TextUtils.isEmpty(levelName)) {
            map.put("mode_level_name", levelName);
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreativeId2(config));
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        AdsSensitivityManager.getInstance().attachReportProps(map, getSwitchedAdzCode(config));
        map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        map.putAll(GameStatisticTracker.getInstance().getProperties());
        AdEventReporter.reportEvent("insert_show", map, 1, 4);
    }

    /**
     * Game-play counterpart of scheduleInterstitialRetry, sharing the same 30 s delay.
     */
    final void scheduleGamePlayRetry() {
        if (gamePlayDisabled) {
            return;
        }
        gamePlayWaitLoad = true;
        mainHandler.postDelayed(gamePlayReloadRunnable, interstitialReloadDelay);
    }

    /**
     * Standard video reloads go through onPlatformPause, which rechecks init, config and the
     * disabled flag.
     */
    private void reloadVideoDelayed(long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadVideoDelay  loadVideo: ");
                onPlatformPause();
            }
        }, delay);
    }

    /**
     * Same 5 s or 60 s schedule as scheduleCustomVideoRetry, with its own counter.
     */
    private void scheduleVideoRetry() {
        long delay;
        if (AdsNetControllerUtils.getInstance().getNetStatus() && videoRetryCount < 5) {
            videoRetryCount++;
            delay = 5000L;
        } else {
            videoRetryCount = 0;
            delay = 60000L;
        }
        reloadVideoDelayed(delay);
    }

    private void removeFullScreenView() {
        FullScreenViewUtil view = fullScreenView;
        if (view != null) {
            view.removeFullScreenView();
        }
    }

    /**
     * Removes a pending timeout message so no timeout is reported for a show that did happen.
     */
    final void cancelShowTimeout(int what) {
        Handler handler = showTimeoutHandler;
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Only sets the flag; a refresh that fires while paused sees it and marks the banner shown
     * instead of loading.
     */
    private void pauseBannerRefresh() {
        bannerPaused = true;
    }

    /**
     * Minimal report: base map plus the given upType.
     */
    private void reportUpType(DAUAdzBaseConfig config, int upType) {
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", upType);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    private void resumeBannerRefresh() {
        startBannerRefresh();
    }

    /**
     * True for type 1 or video-as-interstitial configs, but never for an interstitial shown as a
     * video; used for the inters level counters.
     */
    private boolean isInterstitialLike(DAUAdzBaseConfig config) {
        return !isInterToVideo(config) && (config.adzType == 1 || isVideoToInter(config));
    }

    private void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void clearRootLayout() {
        ViewGroup layout = rootLayout;
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /**
     * Runs once per show; a close from the cover view counts as completed and rewarded unless the
     * video is shown as an interstitial, then the close is reported, the listener told and a new
     * load started.
     */
    private void onCustomVideoClosed(boolean byCoverView) {
        if (customVideoCloseHandled) {
            return;
        }
        customVideoCloseHandled = true;
        if (byCoverView) {
            reportCoverViewClick(customVideoAdapterName, customVideoConfig);
            if (!isVideoToInter(customVideoConfig)) {
                reportVideoCompleted(customVideoConfig);
                customVideoListener.onVideoRewarded(customVideoConfig.adzCode, "");
            }
        }
        customVideoReady = false;
        removeFullScreenView();
        // Only the main adapter reports close data: to the sub unit if the response names a
        // different unit, otherwise the watched duration.
        if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(customVideoAd.getResponseInfo());
            if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                ReportManager.getInstance().reportCloseAd(subPid, customVideoConfig.adzUnionIdVals);
            } else {
                DAULogger.LogDByDebug("Admob CustomVideo \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(customVideoConfig);
            }
        }
        customVideoListener.onCloseAd(customVideoConfig.adzCode);
        clearCache();
    }

    /**
     * Runs once per show; the reload is queued 3 s ahead before the reports, and the close time is
     * the seconds between open and close, sent only once per open since the open time is reset.
     */
    final void onGamePlayClosed(boolean byCoverView) {
        if (gamePlayCloseHandled) {
            return;
        }
        gamePlayCloseHandled = true;
        if (byCoverView) {
            reportCoverViewClick(gamePlayAdapterName, gamePlayConfig);
        }
        lastInterstitialCloseTime = System.currentTimeMillis();
        reloadGamePlayInterstitial();
        if (AdsNetWorkNameUtil.isAdmobMainClassName(gamePlayAdapterName)) {
            int closeTime = (int) (System.currentTimeMillis() / 1000L - gamePlayShowTime);
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime
                    + " intersShowTime:" + gamePlayShowTime);
            if (gamePlayShowTime != 0L && closeTime >= 0) {
                gamePlayShowTime = 0L;
                String subPid = AdmobInitManager.getInstance().getSubAdmobPid(gamePlayInterstitialAd.getResponseInfo());
                if (!TextUtils.isEmpty(subPid) && !subPid.equals(gamePlayConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(subPid, gamePlayConfig.adzUnionIdVals);
                } else {
                    reportCloseTime(gamePlayConfig, closeTime);
                    reportInterstitialClose(gamePlayConfig);
                }
            }
            // An interstitial shown as a video also reports completion when it closes.
            if (isInterToVideo(gamePlayConfig)) {
                reportVideoCompleted(gamePlayConfig);
            }
        }
        removeFullScreenView();
        gamePlayInterstitialListener.onCloseAd(gamePlayConfig.adzCode);
    }

    /**
     * Standard interstitial counterpart of onGamePlayClosed with the same order of steps.
     */
    final void onInterstitialClosed(boolean byCoverView) {
        if (interstitialCloseHandled) {
            return;
        }
        interstitialCloseHandled = true;
        if (byCoverView) {
            reportCoverViewClick(interstitialAdapterName, interstitialConfig);
        }
        lastInterstitialCloseTime = System.currentTimeMillis();
        reloadInterstitial();
        if (AdsNetWorkNameUtil.isAdmobMainClassName(interstitialAdapterName)) {
            int closeTime = (int) (System.currentTimeMillis() / 1000L - interstitialShowTime);
            DAULogger.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime
                    + " intersShowTime:" + interstitialShowTime);
            if (interstitialShowTime != 0L && closeTime >= 0) {
                interstitialShowTime = 0L;
                String subPid = AdmobInitManager.getInstance().getSubAdmobPid(interstitialAd.getResponseInfo());
                if (!TextUtils.isEmpty(subPid) && !subPid.equals(interstitialConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(subPid, interstitialConfig.adzUnionIdVals);
                } else {
                    reportCloseTime(interstitialConfig, closeTime);
                    reportInterstitialClose(interstitialConfig);
                }
            }
            if (isInterToVideo(interstitialConfig)) {
                reportVideoCompleted(interstitialConfig);
            }
        }
        removeFullScreenView();
        interstitialListener.onCloseAd(interstitialConfig.adzCode);
    }

    /**
     * Runs once per show; a cover-view close rewards with the literal code "VIDEO" unless the
     * video is shown as an interstitial, and the method ends by loading the next video.
     */
    private void onVideoClosed(boolean byCoverView) {
        if (videoCloseHandled) {
            return;
        }
        videoCloseHandled = true;
        if (byCoverView) {
            reportCoverViewClick(videoAdapterName, videoConfig);
            if (!isVideoToInter(videoConfig)) {
                reportVideoCompleted(videoConfig);
                videoListener.onVideoRewarded("VIDEO", "");
            }
        }
        videoReady = false;
        if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
            String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
            if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                ReportManager.getInstance().reportCloseAd(subPid, videoConfig.adzUnionIdVals);
            } else {
                DAULogger.LogDByDebug("Admob video \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(videoConfig);
            }
        }
        removeFullScreenView();
        videoListener.onCloseAd(videoConfig.adzCode);
        onPlatformPause();
    }

    /**
     * Event map for AdEventReporter events, using the literal platform id 108.
     */
    private HashMap<String, Object> newEventParams(DAUAdzBaseConfig config) {
        return AdsPublicReportUtil.newMediationEventReportParamsMap(config, 108);
    }

    /**
     * Clamps the width to 1536 px and converts it to dp: 1080 px at density 2.75 gives 392 dp for
     * the anchored adaptive size.
     */
    private AdSize getAdaptiveBannerSize(int widthPixels) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int widthDp = (int) ((widthPixels > 1536 ? 1536 : widthPixels) / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }

    // Picks the Admob unit id out of the configured id list into currentPid.
    private boolean parsePid(String unionIds) {
        // With one id that id is used, with two or more the second one is: "a,b" gives "b". A
        // string made only of commas yields no ids and fails.
        if (unionIds == null) {
            return false;
        }
        String[] ids = unionIds.split(",");
        if (ids.length == 0) {
            DAULogger.LogE("\u670d\u52a1\u5668\u914d\u7f6eAdmob ID \u5f02\u5e38");
            return false;
        }
        if (1 == ids.length) {
            currentPid = ids[0];
        } else {
            currentPid = ids[1];
        }
        DAULogger.LogDByDebug("\u521d\u59cb\u5316 Admob pid : " + currentPid);
        return true;
    }

    /**
     * Click position as the touch coordinates divided by the wrapper size, each formatted with
     * three decimals and a point separator whatever the device locale.
     */
    private String getClickPosition() {
        float x = bannerWrapper.getBanner_X() / bannerWrapper.getWidth();
        float y = bannerWrapper.getBanner_Y() / bannerWrapper.getHeight();
        DecimalFormat format = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        return format.format(x) + "," + format.format(y);
    }

    /**
     * Request with the "collapsible" extra set to "bottom", used for both the collapsible and the
     * third banner.
     */
    private AdRequest buildCollapsibleRequest(Context context, String pid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequest(context, map, pid);
    }

    /**
     * Null for a config that has never loaded, since the map has no entry for it.
     */
    final String getCreativeId2(DAUAdzBaseConfig config) {
        HashMap<DAUAdzBaseConfig, String> map = creativeIds;
        if (map != null) {
            return map.get(config);
        }
        return "";
    }

    /**
     * Created once with the current context and reused for every full-screen show.
     */
    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenView == null) {
            fullScreenView = new FullScreenViewUtil(context);
        }
        return fullScreenView;
    }

    /**
     * A primary failure sends upType 26 twice, first without and then with mediationType 1; any
     * failure sends the mediationType copy and fail event 7 with the primary flag.
     */
    public void showFailed(DAUAdzBaseConfig config, int errorCode, String errorMsg, boolean primary) {
        if (primary) {
            HashMap<String, Object> map = newReportParams(config);
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdsUtil.getInstance().updateSceneAdzCode(map, 26, config.adzCode);
            AdEventReporter2.getInstance().sendAdEvent(map);
        }
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", 26);
        map.put("error_code", "" + errorCode);
        map.put("error_msg", errorMsg);
        map.put("mediationType", 1);
        AdsUtil.getInstance().updateSceneAdzCode(map, 26, config.adzCode);
        AdEventReporter2.getInstance().sendAdEvent(map);
        reportAdFailEvent(7, config, errorCode, errorMsg, primary);
    }

    /**
     * Opens the Google Mobile Ads inspector on the current top activity and only logs how it
     * closed.
     */
    @Override
    public void pauseAd() {
        MobileAds.openAdInspector(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                DAULogger.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + error);
            }
        });
    }

    /**
     * Runs once per show because rewardPending is consumed here; reports upType 16, bumps the
     * video click level for type 4 or interstitial-as-video configs, then sends event 5.
     */
    protected void reportVideoCompleted(DAUAdzBaseConfig config) {
        if (!rewardPending) {
            return;
        }
        rewardPending = false;
        HashMap<String, Object> map = newReportParams(config);
        map.putAll(AdEventReporter2.getInstance().buildDefaultParams());
        map.put("upType", 16);
        AdEventReporter2.getInstance().sendAdEvent(map);
        if (config.adzType == 4 || isInterToVideo(config)) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        reportAdEvent(5, config);
    }

    @Override
    public void initAdPlatform(Context context) {}

    /**
     * Hides a visible, attached standard banner: the refresh timer is paused on short intervals,
     * the view paused and removed from the wrapper, but kept for a later show.
     */
    @Override
    public void releaseAdPlatform() {
        bannerShowRequested = false;
        View view = bannerAdView;
        if (view != null && view.getVisibility() == View.VISIBLE && bannerAdView.getParent() != null) {
            DAULogger.LogDByDebug("hiddenBanner");
            if (shortRefreshInterval) {
                pauseBannerRefresh();
            }
            bannerAdView.pause();
            bannerAdView.setVisibility(View.GONE);
            ViewGroup wrapper = bannerWrapper;
            if (wrapper != null) {
                wrapper.removeView(bannerAdView);
            }
        }
    }

    /**
     * Despite its name this loads the custom rewarded video; the requested flag is set first so an
     * SDK init that finishes later still starts the load.
     */
    @Override
    public void clearCache() {
        customVideoRequested = true;
        if (mobileAdsInit && customVideoConfig != null && customVideoListener != null && !customVideoDisabled) {
            DAULogger.LogDByDebug("Admob loadCustomVideo ");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobCustomVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobCustomVideo");
                            // Rechecked because the config may be reset or disabled while the task
                            // waits in the net controller.
                            if (customVideoConfig != null && customVideoListener != null && !customVideoDisabled) {
                                ReportManager.getInstance().cleanCreativeId(customVideoPid);
                                customVideoLoading = true;
                                RewardedAd.load(context, customVideoPid,
                                        buildAdRequestWithBundle(context, customVideoConfig), customVideoLoadCallback);
                                customVideoLoadStart = System.currentTimeMillis();
                                customVideoRequestId = UUID.randomUUID().toString();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the game-play interstitial; the requested flag lets initAdmobSdk replay it if init is
     * not done yet.
     */
    @Override
    public void onAdShown() {
        gamePlayRequested = true;
        if (mobileAdsInit && gamePlayConfig != null && gamePlayInterstitialListener != null && !gamePlayDisabled) {
            DAULogger.LogDByDebug("admob load start inter5");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter5");
                            if (gamePlayConfig != null && gamePlayInterstitialListener != null && !gamePlayDisabled) {
                                ReportManager.getInstance().cleanCreativeId(gamePlayInterstitialPid);
                                gamePlayLoading = true;
                                InterstitialAd.load(context, gamePlayInterstitialPid,
                                        buildAdRequestWithBundle(context, gamePlayConfig), gamePlayLoadCallback);
                                gamePlayLoadStart = System.currentTimeMillis();
                                gamePlayRequestId = UUID.randomUUID().toString();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Delegates to AdmobAppOpenAdManager, which decides whether an app-open ad may show over the
     * current activity.
     */
    @Override
    public boolean isAdReady() {
        return AdmobAppOpenAdManager.getInstance().isPossiblyShowActivity();
    }

    /**
     * Sets up the splash, records the load start, installs the revenue handler and starts a
     * hot-splash load for the configured ids.
     */
    @Override
    public void loadSplashAd(ViewGroup group, DAUSplashConfig config, Context context,
                                     DAUSplashListener listener) {
        DAULogger.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(group, config, context, listener);
        splashLoadStart = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().setRevenueListener(new AdmobAppOpenAdManager.RevenueListener() {
            @Override
            public void onPaidEvent(AdValue adValue, String loadName) {
                DAULogger.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + adValue.getValueMicros()
                        + " loadName " + loadName);
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                        adValue.getValueMicros() / 1E06, platformId, config.adzCode, loadName);
                adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                adsRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                if (AdsNetWorkNameUtil.isAdmobMainClassName(loadName)) {
                    adsRevenueBean.setCreativeIdSdk(getCreativeId2(config));
                    adsRevenueBean.setCreativeIdPrimary(getCreativeId2(config));
                } else {
                    adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                }
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, config.priceFilterMap)) {
                    return;
                }
                // Here the eCPM callback runs before the zero check, so a zero-value paid event
                // still reaches it, but no price is sent for it.
                AdsManager.getInstance().ecpmCallBack(config.adzType,
                        PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);
                if (adValue.getValueMicros() <= 0L) {
                    return;
                }
                String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                if (AdsNetWorkNameUtil.isAdmobMainClassName(loadName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(hotSplashAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance().reportPrice(subPid, priceStr, config.adzUnionIdVals);
                    } else {
                        reportAdPrice(config, priceStr, 1);
                    }
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, priceStr, config.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(config.adzId, priceStr);
                    }
                }
            }
        });
        AdmobAppOpenAdManager.getInstance().loadHotSplash(config.adzUnionIdVals);
    }

    @Override
    public void setBannerCollapseListener(CollaspBannerShowListener listener) {
        collapsibleShowListener = listener;
    }

    /**
     * The show request is stored before any checks, so a banner that is not loaded yet is shown
     * later from onAdLoaded; a loaded banner is shown only if the request count limit allows it.
     */
    public void displayBanner(int position) {
        bannerPosition = position;
        bannerShowRequested = true;
        if (!bannerLoaded) {
            DAULogger.LogDByDebug("Admob banner\u6ca1\u6709loaded\uff0c\u5ef6\u8fdf\u663e\u793a");
            return;
        }
        if (bannerAdView == null) {
            DAULogger.LogE("No init Banner");
            return;
        }
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(bannerConfig)) {
            return;
        }
        showBannerView();
    }

    /**
     * Tries to show the standard interstitial: refused within 2000 ms of the last close or without
     * a config; otherwise the listener hears success first, then the cover view and show timeout
     * are set up before the show.
     */
    @Override
    public void bindTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (System.currentTimeMillis() - lastInterstitialCloseTime < 2000L) {
            notifyTryShow(listener, "INTERSTITAL", false, " showInterstitial false ");
            return;
        }
        if (interstitialConfig == null) {
            notifyTryShow(listener, "INTERSTITAL", false, " mDAUInterstitialConfig null ");
            return;
        }
        if (interstitialReady && interstitialAd != null) {
            DAULogger.LogDByDebug("mInterstitialAd show");
            notifyTryShow(listener, "INTERSTITAL", true, "");
            getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    onInterstitialClosed(true);
                }
            });
            interstitialCloseHandled = false;
            beginAdShowTimeout(6, interstitialAdapterName, interstitialConfig, interstitialAd.getResponseInfo());
            // The stored context must be an Activity here; ready is cleared right after so the
            // same ad is not shown twice.
            interstitialAd.show((Activity) context);
            interstitialReady = false;
        } else {
            notifyTryShow(listener, "INTERSTITAL", false, " admob The interstitial wasn't loaded yet ");
            DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + interstitialWaitLoad);
            // If a retry is waiting out its 30 s delay, it is moved forward to run at once.
            if (interstitialWaitLoad) {
                mainHandler.removeCallbacks(interstitialReloadRunnable);
                mainHandler.postDelayed(interstitialReloadRunnable, 0L);
            }
        }
    }

    /**
     * A cold splash uses a plain request and a hot splash one built by AdmobManager; both share
     * the manager-level listener splashAdListener.
     */
    public void initSplash(ViewGroup group, DAUSplashConfig config, Context context, DAUSplashListener listener) {
        DAULogger.LogDByDebug("Admob initSplash");
        splashListener = listener;
        splashConfig = config;
        if (config.hotsplash != 1) {
            AdmobAppOpenAdManager.getInstance().setRequest(new AdRequest.Builder().build());
        } else {
            AdmobAppOpenAdManager.getInstance().setRequest(buildAdRequest(context, ""));
        }
        AdmobAppOpenAdManager.getInstance().initSplash(context, config);
        AdmobAppOpenAdManager.getInstance().setAdListener(splashAdListener);
    }

    /**
     * Hides and destroys a visible third banner, queues a new one in 10 s and tells its listener;
     * a deferred standard banner show is dropped in every case.
     */
    @Override
    public void onAdRequest() {
        bannerShowRequested = false;
        View view = banner3AdView;
        if (view != null && view.getVisibility() == View.VISIBLE && banner3AdView.getParent() != null
                && banner3AdView.getParent() instanceof ViewGroup) {
            DAULogger.LogDByDebug("hiddenBanner3 ");
            banner3AdView.setVisibility(View.GONE);
            banner3AdView.destroy();
            banner3Loaded = false;
            scheduleBanner3Reload();
            ((ViewGroup) banner3AdView.getParent()).removeView(banner3AdView);
            DAUBannerListener listener = banner3Listener;
            if (listener != null) {
                listener.onCloseAd();
            }
        }
        banner3Showing = false;
    }

    /**
     * Despite its name this sets up the third banner: it stores the config and listener, creates
     * the root layout, and builds a new view, ad size and listener, destroying any previous view;
     * loading happens later through onAdMuted.
     */
    @Override
    public void loadBannerAd(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup group) {
        this.context = context;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        banner3Config = config;
        banner3Listener = listener;
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobBanner3 mMobileAdsInit : " + mobileAdsInit);
        initRootLayout(group);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner3 onAdClicked mHasBanner3Click : " + banner3ClickReported);
                // One click is reported per impression; onAdImpression clears the flag.
                if (!banner3ClickReported) {
                    banner3ClickReported = true;
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(banner3AdapterName)) {
                        onAdClickReport(config);
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner3 Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                banner3Loaded = false;
                DAULogger.LogDByDebug("Admob Banner3 FailedToLoad = " + adError.getCode());
                // A failed load is retried after 15 s.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner3Ad();
                    }
                }, 15000L);
                reportAdRequest(config);
                reportUpType7(config);
                reportBackTime(config, banner3LoadStart);
                reportRequestFail(config, adError.getCode(), adError.getMessage(), banner3LoadStart);
                listener.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + adError.getCode());
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner3 onAdImpression");
                if (banner3AdView.getResponseInfo() != null) {
                    banner3AdapterName = banner3AdView.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob Banner3 onAdImpression " + banner3AdapterName);
                }
                if (AdsNetWorkNameUtil.isAdmobMainClassName(banner3AdapterName)) {
                    reportAdShowEvent(config);
                }
                banner3ClickReported = false;
                listener.onShowAd();
                // The shown report is sent for every impression, whatever adapter served it.
                reportAdShown(banner3Config);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner3 Loaded");
                banner3Loaded = true;
                banner3AdapterName = "";
                if (banner3AdView.getResponseInfo() != null) {
                    banner3AdapterName = banner3AdView.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Banner3 Loaded name : " + banner3AdapterName);
                if (AdsNetWorkNameUtil.isAdmobMainClassName(banner3AdapterName)) {
                    reportAdRequest(config);
                    reportFillTime(config, banner3LoadStart);
                }
                reportUpType7(config);
                listener.onReceiveAdSuccess();
                reportLoadTime(config, banner3LoadStart);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner3 onAdOpened");
            }
        };
        // An unparsable id list leaves the old view in place and skips the rebuild.
        if (!parsePid(config.adzUnionIdVals)) {
            return;
        }
        BaseAdView view = banner3AdView;
        if (view != null) {
            view.destroy();
        }
        banner3AdView = new AdView(context);
        banner3AdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                            adValue.getValueMicros() / 1E06, platformId, config.adzCode, banner3AdapterName);
                    adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    adsRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(banner3AdapterName)) {
                        adsRevenueBean.setCreativeIdSdk(getCreativeId2(config));
                        adsRevenueBean.setCreativeIdPrimary(getCreativeId2(config));
                    } else {
                        adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!ReportAppPurchaseManager.getInstance()
                            .canReportAdmobPurchase(adsRevenueBean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0L) {
                        return;
                    }
                    String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(banner3AdapterName)) {
                        reportAdPrice(config, priceStr, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, priceStr, config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, priceStr);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobBanner3 mPid " + currentPid);
        banner3AdView.setAdUnitId(currentPid);
        AdSize size;
        // Portrait uses the screen width (capped at 1536 px) for the adaptive size; landscape uses
        // a fixed 360 dp. The height overwrites the shared bannerHeight.
        if (context.getResources().getConfiguration().orientation == 1) {
            size = getAdaptiveBannerSize(DisplayUtils.getScreenWidth(this.context));
        } else {
            size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, 360);
        }
        bannerHeight = size.getHeightInPixels(context);
        banner3AdView.setAdSize(size);
        banner3AdView.setAdListener(adListener);
    }

    /**
     * Returns the last computed banner height in pixels, falling back to the base class only
     * before any banner was set up.
     */
    @Override
    public int getScreenDensityPx() {
        int height = bannerHeight;
        if (height > 0) {
            return height;
        }
        return super.getScreenDensityPx();
    }

    /**
     * Tries to show the custom rewarded video; success is reported before the activity check, so a
     * finishing activity ends the attempt without a failure call.
     */
    @Override
    public void showVideoTry(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (customVideoConfig == null) {
            notifyTryShow(listener, "VIDEO3", false, " showCustomVideo mDAUCustomVideoConfig null ");
            return;
        }
        if (customVideoAd != null && customVideoReady) {
            notifyTryShow(listener, "VIDEO3", true, "");
            Context activityContext = context;
            if (activityContext == null || ((Activity) activityContext).isFinishing()) {
                return;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            onCustomVideoClosed(true);
                        }
                    });
                    // The close flag is cleared and the timeout armed before show so both close
                    // paths and timeout message 3 apply to this show.
                    customVideoCloseHandled = false;
                    beginAdShowTimeout(3, customVideoAdapterName, customVideoConfig, customVideoAd.getResponseInfo());
                    customVideoAd.show((Activity) context, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            DAULogger.LogDByDebug("admob customVideo onUserEarnedReward");
                            // A video shown as an interstitial gets no completion or reward here.
                            if (isVideoToInter(customVideoConfig)) {
                                DAULogger.LogDByDebug(" admob customVideo isVideoToInt true\uff0c\u4e0d\u4e0a\u62a5\u64ad\u653e\u5b8c\u6210");
                                return;
                            }
                            customVideoListener.onVideoCompleted(customVideoConfig.adzCode);
                            if (AdsNetWorkNameUtil.isAdmobMainClassName(customVideoAdapterName)) {
                                String subPid = AdmobInitManager.getInstance()
                                        .getSubAdmobPid(customVideoAd.getResponseInfo());
                                if (!TextUtils.isEmpty(subPid) && !subPid.equals(customVideoConfig.adzUnionIdVals)) {
                                    ReportManager.getInstance()
                                            .reportVideoCompleted(subPid, customVideoConfig.adzUnionIdVals);
                                } else {
                                    reportVideoCompleted(customVideoConfig);
                                }
                            }
                            customVideoListener.onVideoRewarded(customVideoConfig.adzCode, rewardItem.getType());
                        }
                    });
                    // Cleared right after show so the same ad cannot be shown twice.
                    customVideoReady = false;
                }
            });
        } else {
            notifyTryShow(listener, "VIDEO3", false, " showCustomVideo isReady false ");
        }
    }

    /**
     * Marks that ad requests have started; for the first config served by this platform
     * (adzUnionType 1) it starts the SDK when a nonzero init delay is configured and the SDK is
     * not initialised yet.
     */
    @Override
    public void onAdExpired() {
        adsRequestStarted = true;
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType != 1) {
                continue;
            }
            String initDelay = OnlineConfig.getOnlineConfigParams("admob_initsdk_delay");
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                if (AdmobInitManager.getInstance().isInit()) {
                    return;
                }
                initAdmobSdk(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity());
            }
            break;
        }
    }

    /**
     * Clears the pause and resumes a requested standard banner, restarting its own refresh timer
     * on short intervals.
     */
    @Override
    public void preloadAdPlatform(Context context) {
        bannerPaused = false;
        if (bannerShowRequested && bannerAdView != null) {
            if (shortRefreshInterval) {
                resumeBannerRefresh();
            }
            bannerAdView.resume();
        }
    }

    /**
     * Returns 1 while a load for that slot type is in flight and 0 otherwise; "SPLASH2" asks the
     * app-open manager.
     */
    @Override
    public int getAdCount(String adzType) {
        switch (adzType) {
            case "VIDEO3":
                return customVideoLoading ? 1 : 0;
            case "INTERSTITAL5":
                return gamePlayLoading ? 1 : 0;
            case "SPLASH2":
                return AdmobAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
            case "VIDEO":
                return videoLoading ? 1 : 0;
            case "INTERSTITAL":
                return interstitialLoading ? 1 : 0;
            default:
                return 0;
        }
    }

    /**
     * Sends the video trigger report (upType 12) for the standard video slot, if configured.
     */
    @Override
    public void onAdStarted() {
        DAUVideoConfig config = videoConfig;
        if (config == null) {
            return;
        }
        reportVideoTrigger(config);
    }

    /**
     * Pauses the refresh timer and, when a standard banner show was requested, the banner view
     * itself.
     */
    @Override
    public void resumeAdPlatform(Context context) {
        pauseBannerRefresh();
        if (bannerShowRequested) {
            BaseAdView view = bannerAdView;
            if (view != null) {
                view.pause();
            }
        }
    }

    /**
     * Stores the standard video config and listener and its parsed pid; loading happens later
     * through onPlatformPause.
     */
    @Override
    public void loadVideoPlatform(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        this.context = context;
        videoConfig = config;
        videoListener = listener;
        DAULogger.LogDByDebug("initVideo mMobileAdsInit : " + mobileAdsInit);
        if (videoConfig != null && videoListener != null) {
            if (!parsePid(config.adzUnionIdVals)) {
                return;
            }
            videoPid = currentPid;
        }
    }

    @Override
    public void loadInterstitialPlatform(DAUInterstitialConfig config, Context context, DAUInterstitialVideoListener listener) {
        this.context = context;
        interstitialConfig = config;
        interstitialListener = listener;
        // Only configs with playinters 0 get a pid and load callback for this slot.
        if (config != null && listener != null && config.playinters == 0) {
            if (!parsePid(config.adzUnionIdVals)) {
                return;
            }
            interstitialPid = currentPid;
            interstitialLoadCallback = createInterstitialLoadCallback(listener);
        }
    }

    /**
     * Sends the shown report (upType 6) for either interstitial type; other types are ignored.
     */
    @Override
    public void setPlatformKey(String adzType) {
        if (!adzType.equals("INTERSTITAL5")) {
            if (adzType.equals("INTERSTITAL")) {
                DAUInterstitialConfig config = interstitialConfig;
                if (config == null) {
                    return;
                }
                reportAdShown(config);
            }
        } else {
            DAUInterstitialConfig config = gamePlayConfig;
            if (config == null) {
                return;
            }
            reportAdShown(config);
        }
    }

    @Override
    public boolean isPlatformReady() {
        return interstitialReady;
    }

    /**
     * Takes video config (4, 2) for the custom slot when its adzUnionType is 1, otherwise disables
     * the slot and drops its pending request.
     */
    public void resetCustomVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (config != null && config.adzUnionType == 1) {
            customVideoDisabled = false;
            customVideoConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted) {
                        clearCache();
                    }
                }
            });
            return;
        }
        customVideoDisabled = true;
        customVideoRequested = false;
    }

    /**
     * Despite its name this sets up the collapsible banner: it stores the config and listener,
     * builds a new view and listener, and destroys the previous view; loading happens through
     * onAdLoadedCallback.
     */
    @Override
    public void showBannerAd(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup group) {
        this.context = context;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        collapsibleConfig = config;
        collapsibleBannerListener = listener;
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobCollaspBanner mMobileAdsInit : " + mobileAdsInit);
        initRootLayout(group);
        if (!parsePid(config.adzUnionIdVals)) {
            return;
        }
        BaseAdView view = collapsibleAdView;
        if (view != null) {
            view.destroy();
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob CollaspBanner onAdClicked mHasCollaspBannerClick : "
                        + collapsibleClickReported);
                // One click is reported per impression; the impression callback clears the flag.
                if (!collapsibleClickReported) {
                    collapsibleClickReported = true;
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(collapsibleAdapterName)) {
                        String subPid = AdmobInitManager.getInstance()
                                .getSubAdmobPid(collapsibleAdView == null ? null : collapsibleAdView.getResponseInfo());
                        if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                            ReportManager.getInstance()
                                    .reportClickAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                        } else {
                            onAdClickReport(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob CollaspBanner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                collapsibleLoaded = false;
                DAULogger.LogDByDebug("Admob CollaspBanner FailedToLoad = " + adError.getCode());
                // A failed load is retried after 15 s.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollapsibleAd();
                    }
                }, 15000L);
                reportAdRequest(config);
                AdmobManager.getInstance().reportSubAdmobRequest(adError.getResponseInfo(),
                        getPrimaryPid(config.adzUnionIdVals));
                reportUpType7(config);
                reportBackTime(config, collapsibleLoadStart);
                reportRequestFail(config, adError.getCode(), adError.getMessage(), collapsibleLoadStart);
                listener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + adError.getCode());
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression");
                if (collapsibleAdView.getResponseInfo() != null) {
                    collapsibleAdapterName = collapsibleAdView.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression " + collapsibleAdapterName);
                }
                if (AdsNetWorkNameUtil.isAdmobMainClassName(collapsibleAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(collapsibleAdView.getResponseInfo());
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance().reportShowAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                    } else {
                        reportAdShowEvent(config);
                    }
                }
                collapsibleClickReported = false;
                listener.onShowAd();
                reportAdShown(collapsibleConfig);
                // The collapsible banner is hidden banRefreshTime seconds after each impression:
                // 12.5 gives 12500 ms; an earlier queued hide is replaced.
                int hideDelay = new Double(collapsibleConfig.banRefreshTime * 1000.0).intValue();
                mainHandler.removeCallbacks(hideCollapsibleRunnable);
                mainHandler.postDelayed(hideCollapsibleRunnable, hideDelay);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded");
                collapsibleLoaded = true;
                collapsibleAdapterName = "";
                if (collapsibleAdView.getResponseInfo() != null) {
                    collapsibleAdapterName = collapsibleAdView.getResponseInfo().getMediationAdapterClassName();
                    creativeIds.put(config, collapsibleAdView.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded name : " + collapsibleAdapterName);
                String primaryPid = getPrimaryPid(config.adzUnionIdVals);
                boolean mainReported = false;
                if (AdsNetWorkNameUtil.isAdmobMainClassName(collapsibleAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(collapsibleAdView.getResponseInfo());
                    // Same primary-versus-fallback request rule as the video callbacks.
                    if (TextUtils.isEmpty(subPid) || subPid.equals(config.adzUnionIdVals)) {
                        reportAdRequest(config);
                        reportFillTime(config, collapsibleLoadStart);
                        mainReported = true;
                    }
                }
                if (!mainReported) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(collapsibleAdView.getResponseInfo(), primaryPid);
                    if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportAdFallbackRequest(config, 0.002);
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(collapsibleAdView.getResponseInfo(), primaryPid);
                reportUpType7(config);
                listener.onReceiveAdSuccess();
                reportLoadTime(config, collapsibleLoadStart);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob CollaspBanner onAdOpened");
            }
        };
        collapsibleAdView = new AdView(context);
        collapsibleAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                            adValue.getValueMicros() / 1E06, platformId, config.adzCode, collapsibleAdapterName);
                    adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    adsRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(collapsibleAdapterName)) {
                        adsRevenueBean.setCreativeIdSdk(getCreativeId2(config));
                        adsRevenueBean.setCreativeIdPrimary(getCreativeId2(config));
                    } else {
                        adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!ReportAppPurchaseManager.getInstance()
                            .canReportAdmobPurchase(adsRevenueBean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0L) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,
                            PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);
                    String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(collapsibleAdapterName)) {
                        String subPid = AdmobInitManager.getInstance()
                                .getSubAdmobPid(collapsibleAdView == null ? null : collapsibleAdView.getResponseInfo());
                        if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                            ReportManager.getInstance().reportPrice(subPid, priceStr, config.adzUnionIdVals);
                        } else {
                            reportAdPrice(config, priceStr, 1);
                        }
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, priceStr, config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, priceStr);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobCollaspBanner mPid " + currentPid);
        collapsibleAdView.setAdUnitId(currentPid);
        // Same portrait and landscape sizing as the third banner; the height overwrites
        // bannerHeight.
        AdSize size;
        if (context.getResources().getConfiguration().orientation == 1) {
            size = getAdaptiveBannerSize(DisplayUtils.getScreenWidth(this.context));
        } else {
            size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, 360);
        }
        bannerHeight = size.getHeightInPixels(context);
        collapsibleAdView.setAdSize(size);
        collapsibleAdView.setAdListener(adListener);
    }

    /**
     * Takes interstitial config (1, 3) for the game-play slot; its init callback also requires
     * isRequestAds for the adz code before loading.
     */
    public void resetGamePlayConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        if (config != null && config.adzUnionType == 1) {
            gamePlayDisabled = false;
            gamePlayConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted && DAUAdzManager.getInstance().isRequestAds(gamePlayConfig.adzCode)) {
                        onAdShown();
                    }
                }
            });
            return;
        }
        gamePlayDisabled = true;
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacks(gamePlayReloadRunnable);
        }
        gamePlayRequested = false;
    }

    @Override
    public void loadInterstitialAd(DAUInterstitialConfig config, Context context,
                                         DAUInterstitialVideoListener listener) {
        this.context = context;
        gamePlayConfig = config;
        gamePlayInterstitialListener = listener;
        // Only configs with playinters 3 get a pid and load callback for this slot.
        if (config != null && listener != null && config.playinters == 3) {
            if (!parsePid(config.adzUnionIdVals)) {
                return;
            }
            gamePlayInterstitialPid = currentPid;
            gamePlayLoadCallback = createGamePlayLoadCallback(listener);
        }
    }

    /**
     * Reports whether the standard rewarded video is loaded and not yet shown.
     */
    @Override
    public boolean isPlatformShowing() {
        if (videoAd != null) {
            return videoReady;
        }
        DAULogger.LogE("No init Video");
        return false;
    }

    /**
     * Takes interstitial config (1, 0) for the standard slot; when it is not served here the slot
     * is disabled and any queued reload cancelled.
     */
    public void resetInterstitialConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        if (config != null && config.adzUnionType == 1) {
            interstitialDisabled = false;
            interstitialConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted && DAUAdzManager.getInstance().isRequestAds(interstitialConfig.adzCode)) {
                        onPlatformDestroy();
                    }
                }
            });
            return;
        }
        interstitialDisabled = true;
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacks(interstitialReloadRunnable);
        }
        interstitialRequested = false;
    }

    /**
     * Each call replaces both handlers; the show-timeout handler exists only after this runs, so
     * timeouts armed before it are skipped.
     */
    @Override
    public void onContextAttached(Context context) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        showTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * Takes video config (4, 0) for the standard video slot, or disables the slot.
     */
    public void resetVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        if (config != null && config.adzUnionType == 1) {
            videoDisabled = false;
            videoConfig = config;
            AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object result) {}

                @Override
                public void onInitSucceed(Object result) {
                    mobileAdsInit = true;
                    if (adsRequestStarted) {
                        onPlatformPause();
                    }
                }
            });
            return;
        }
        videoDisabled = true;
        videoRequested = false;
    }

    /**
     * Clears the pause, moves the shared container into the root layout and shows or defers the
     * standard banner.
     */
    @Override
    public void setAdPosition(int position, boolean option, int value) {
        bannerPaused = false;
        attachBannerContainer();
        displayBanner(position);
    }

    /**
     * Sets up the standard banner: a positive banRefreshTime is cut to whole seconds (20.7 becomes
     * 20, a short interval) and zero or less gives 30; any running refresh stops before the view
     * is rebuilt.
     */
    @Override
    public void loadBannerPlatform(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup group) {
        this.context = context;
        bannerConfig = config;
        bannerListener = listener;
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobBanner mMobileAdsInit : " + mobileAdsInit);
        double banRefreshTime = config.banRefreshTime;
        long refreshSeconds;
        if (banRefreshTime > 0.0) {
            refreshSeconds = (long) banRefreshTime;
        } else {
            refreshSeconds = 30L;
        }
        bannerRefreshSeconds = refreshSeconds;
        shortRefreshInterval = refreshSeconds < 30L;
        stopBannerRefresh();
        initRootLayout(group);
        if (!parsePid(config.adzUnionIdVals)) {
            return;
        }
        BaseAdView view = bannerAdView;
        if (view != null) {
            view.destroy();
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + bannerClickReported);
                if (!bannerClickReported) {
                    bannerClickReported = true;
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                            ReportManager.getInstance()
                                    .reportClickAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                        } else {
                            onAdClickReport(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + adError.getCode());
                // On a normal interval every failure retries after 15 s; on a short interval a
                // retry after one refresh period is queued only when none is pending, and the
                // refresh timer stops so both cannot load.
                if (!shortRefreshInterval || !bannerRetryPending) {
                    bannerRetryPending = true;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    }, shortRefreshInterval ? bannerRefreshSeconds * 1000L : 15000L);
                    stopBannerRefresh();
                }
                reportAdRequest(config);
                AdmobManager.getInstance()
                        .reportSubAdmobRequest(adError.getResponseInfo(), getPrimaryPid(config.adzUnionIdVals));
                reportUpType7(config);
                reportBackTime(config, bannerLoadStart);
                reportRequestFail(config, adError.getCode(), adError.getMessage(), bannerLoadStart);
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + adError.getCode());
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner onAdImpression");
                if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                        ReportManager.getInstance().reportShowAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                    } else {
                        reportAdShowEvent(config);
                    }
                }
                // Sends the extra show report for banners served through the API adapter.
                reportApiAdapterShow(bannerAdView, config.adzUnionIdVals);
                listener.onShowAd();
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                bannerLoaded = true;
                // A show requested before the load finished happens here.
                if (bannerShowRequested) {
                    DAULogger.LogDByDebug("admob banner loaded\u663e\u793aBanner");
                    displayBanner(bannerPosition);
                }
                bannerAdapterName = "";
                if (bannerAdView.getResponseInfo() != null) {
                    bannerResponseInfo = bannerAdView.getResponseInfo();
                    bannerAdapterName = bannerAdView.getResponseInfo().getMediationAdapterClassName();
                    creativeIds.put(config, bannerAdView.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Banner Loaded name : " + bannerAdapterName);
                String primaryPid = getPrimaryPid(config.adzUnionIdVals);
                boolean mainReported = false;
                if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (TextUtils.isEmpty(subPid) || subPid.equals(config.adzUnionIdVals)) {
                        reportAdRequest(config);
                        reportFillTime(config, bannerLoadStart);
                        mainReported = true;
                    }
                }
                if (!mainReported) {
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(bannerResponseInfo, primaryPid);
                    if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportAdFallbackRequest(config, 0.002);
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(bannerResponseInfo, primaryPid);
                reportUpType7(config);
                listener.onReceiveAdSuccess();
                reportLoadTime(config, bannerLoadStart);
                // Restarts the timer for the next refresh load, and the click flag is cleared per
                // load rather than per impression.
                bannerLoadStart = System.currentTimeMillis();
                bannerClickReported = false;
            }

            // Shares the click flag with onAdClicked, so opening and clicking the same ad count as
            // one click.
            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + bannerClickReported);
                if (!bannerClickReported) {
                    bannerClickReported = true;
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                            ReportManager.getInstance()
                                    .reportClickAd(subPid, getCreativeId2(config), config.adzUnionIdVals);
                        } else {
                            onAdClickReport(config);
                        }
                    }
                    listener.onClickAd();
                }
            }
        };
        bannerAdView = new AdView(context);
        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                            adValue.getValueMicros() / 1E06, platformId, config.adzCode, bannerAdapterName);
                    adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    adsRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                        adsRevenueBean.setCreativeIdSdk(getCreativeId2(config));
                        adsRevenueBean.setCreativeIdPrimary(getCreativeId2(config));
                    } else {
                        adsRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!ReportAppPurchaseManager.getInstance()
                            .canReportAdmobPurchase(adsRevenueBean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0L) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,
                            PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);
                    String priceStr = PriceFormatter.formatPrice(adValue.getValueMicros());
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(bannerAdapterName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!TextUtils.isEmpty(subPid) && !subPid.equals(config.adzUnionIdVals)) {
                            ReportManager.getInstance().reportPrice(subPid, priceStr, config.adzUnionIdVals);
                        } else {
                            reportAdPrice(config, priceStr, 1);
                        }
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, priceStr, config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, priceStr);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("\u521d\u59cb\u5316AdmobBanner mPid " + currentPid);
        bannerAdView.setAdUnitId(currentPid);
        AdSize size;
        if (context.getResources().getConfiguration().orientation == 1) {
            int widthPixels = Math.min(DisplayUtils.getScreenWidth(this.context), 1536);
            double admobBannerScale = AdsUtil.getAdmobBannerScale();
            // A scale of exactly 100 selects the fixed BANNER size; otherwise the width in dp is
            // scaled, so 0.9 times 360 dp (1080 px at density 3) asks for 324 dp.
            if (admobBannerScale == 100.0) {
                size = AdSize.BANNER;
            } else {
                int widthDp = (int) (admobBannerScale * DisplayUtils.px2dp(this.context, widthPixels));
                size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, widthDp);
            }
        } else {
            size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, 360);
        }
        bannerHeight = size.getHeightInPixels(context);
        bannerAdView.setAdSize(size);
        bannerAdView.setAdListener(adListener);
    }

    /**
     * Sends the show intent report (upType 5) for either interstitial type; other types are
     * ignored.
     */
    @Override
    public void setPlatformId(String adzType) {
        if (!adzType.equals("INTERSTITAL5")) {
            if (adzType.equals("INTERSTITAL")) {
                DAUInterstitialConfig config = interstitialConfig;
                if (config == null) {
                    return;
                }
                reportShowIntent(config);
            }
        } else {
            DAUInterstitialConfig config = gamePlayConfig;
            if (config == null) {
                return;
            }
            reportShowIntent(config);
        }
    }

    /**
     * Third-banner loaded state.
     */
    @Override
    public boolean isAdEnabled() {
        return banner3Loaded;
    }

    /**
     * Despite its name this loads the standard banner; the requested flag lets the init callback
     * replay it.
     */
    @Override
    public void onAdError() {
        bannerLoadRequested = true;
        if (mobileAdsInit && bannerConfig != null && bannerListener != null) {
            DAULogger.LogDByDebug("Admob loadBanner");
            if (bannerAdView != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });
            } else {
                DAULogger.LogE("No init Banner");
            }
        }
    }

    /**
     * Despite its name this reports whether the custom rewarded video is loaded and not yet shown.
     */
    @Override
    public boolean isInterstitialReady() {
        if (customVideoAd != null) {
            return customVideoReady;
        }
        DAULogger.LogE("No init CustomVideo");
        return false;
    }

    /**
     * Returns whether the collapsible banner is currently attached for showing.
     */
    @Override
    public boolean isSplashReady() {
        return collapsibleShowing;
    }

    public void reportAdEvent(int event, DAUAdzBaseConfig config) {
        reportAdEvent(event, config, 0);
    }

    /**
     * Despite its name this loads the standard interstitial, with the same init and recheck rules
     * as the other slots.
     */
    @Override
    public void onPlatformDestroy() {
        interstitialRequested = true;
        if (mobileAdsInit && interstitialConfig != null && interstitialListener != null && !interstitialDisabled) {
            DAULogger.LogDByDebug("admob load start inter");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter");
                            if (interstitialConfig != null && interstitialListener != null && !interstitialDisabled) {
                                ReportManager.getInstance().cleanCreativeId(interstitialPid);
                                interstitialLoading = true;
                                InterstitialAd.load(context, interstitialPid,
                                        buildAdRequestWithBundle(context, interstitialConfig), interstitialLoadCallback);
                                interstitialLoadStart = System.currentTimeMillis();
                                interstitialRequestId = UUID.randomUUID().toString();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPlatformPauseAbstract() {}

    /**
     * Event 3 is a click and carries the reClick flag, creative id and game parameters; other
     * events carry base parameters. The event name is taken from ReportConstant.ADV_AD_EVENT by
     * index.
     */
    public void reportAdEvent(int event, DAUAdzBaseConfig config, int reClick) {
        HashMap<String, Object> map = newEventParams(config);
        map.put("jhsdk", "admob");
        if (event == 3) {
            map.put("reClick", reClick);
            map.put("creative_id_sdk", getCreativeId2(config));
            DAULogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_click creativeId: " + getCreativeId2(config));
            map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        } else {
            map.putAll(GameStatisticTracker.getInstance().buildBaseParams());
        }
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[event], map, 1, 4);
    }

    /**
     * Starts the SDK at app start for the first config served here (adzUnionType 1), unless a
     * nonzero init delay is configured, in which case onAdExpired starts it later.
     */
    @Override
    public void initSdk(Application application) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType != 1) {
                continue;
            }
            String initDelay = OnlineConfig.getOnlineConfigParams("admob_initsdk_delay");
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                return;
            }
            initAdmobSdk(application);
            break;
        }
    }

    public void reportAdFailEvent(int event, DAUAdzBaseConfig config, int errorCode, String errorMsg) {
        reportAdFailEvent(event, config, errorCode, errorMsg, false);
    }

    /**
     * Request failures are always marked as primary platform; show failures use the caller's flag
     * and other events carry no such field.
     */
    public void reportAdFailEvent(int event, DAUAdzBaseConfig config, int errorCode, String errorMsg, boolean primary) {
        HashMap<String, Object> map = newEventParams(config);
        map.put("jhsdk", "admob");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        if (event == ReportConstant.AD_EVENT_REQUEST_FAIL) {
            map.put("is_pplat", Boolean.TRUE);
        } else if (event == ReportConstant.AD_EVENT_SHOW_FAIL) {
            map.put("is_pplat", primary);
        }
        map.putAll(GameStatisticTracker.getInstance().buildBaseParams());
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[event], map, 1, 4);
    }

    /**
     * Sends the show intent report for the third banner config.
     */
    @Override
    public void onAdSkipped() {
        reportShowIntent(banner3Config);
    }

    /**
     * Shows the third banner; any pending standard banner show is dropped, and nothing happens
     * when it is not loaded, not set up or over its request limit.
     */
    @Override
    public void setAdLayout(int position, boolean option, int value) {
        bannerPosition = position;
        bannerShowRequested = false;
        if (!banner3Loaded) {
            DAULogger.LogDByDebug("Admob Collasp banner\u6ca1\u6709loaded\uff0c\u5c55\u793abanner");
            return;
        }
        if (banner3AdView == null) {
            DAULogger.LogE("No init Banner3");
            return;
        }
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(banner3Config)) {
            return;
        }
        banner3Showing = true;
        attachBannerContainer();
        showBanner3View();
    }

    protected void onAdClickReport(DAUAdzBaseConfig config) {
        // No entry means no show was reported for this adz, so the click is ignored.
        if (!adShowedMap.containsKey(config.adzId)) {
            return;
        }
        // A repeat click within the same show is sent only as event 3 with reClick 1.
        if (adShowedMap.get(config.adzId).booleanValue()) {
            reportAdEvent(3, config, 1);
            return;
        }
        adShowedMap.put(config.adzId, Boolean.TRUE);
        HashMap<String, Object> map = newReportParams(config);
        // Banners (type 0) add the relative click position from the wrapper.
        if (config.adzType == 0) {
            map.put("pos", getClickPosition());
        }
        // The first click of a show also turns off interstitial showing through UserApp.
        UserApp.setAllowShowInter(false);
        map.putAll(AdEventReporter2.getInstance().buildDefaultParams());
        map.put("upType", 4);
        AdEventReporter2.getInstance().sendAdEvent(map);
        if (isInterstitialLike(config)) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
        reportAdEvent(3, config);
        countAdTimes(config.adzId, 4);
    }

    /**
     * Despite its name this loads the third banner once the SDK is ready.
     */
    @Override
    public void onAdMuted() {
        banner3LoadRequested = true;
        if (mobileAdsInit && banner3Config != null && banner3Listener != null) {
            DAULogger.LogDByDebug("Admob loadBanner3");
            if (banner3AdView != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner3Ad();
                    }
                });
            } else {
                DAULogger.LogE("No init Banner3");
            }
        }
    }

    /**
     * A non-main adapter with a stored child config is reported under that child's parent and
     * platform ids; otherwise 0 and this platform's id are used.
     */
    protected void reportCoverViewClick(String adapterName, DAUAdzBaseConfig config) {
        DAUAdmobChildConfig childConfig = childConfigMap.get(config);
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("adzId", config.adzId);
        map.put("adzCode", config.adzCode);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        if (!AdsNetWorkNameUtil.isAdmobMainClassName(adapterName) && childConfig != null) {
            map.put("pplatid", childConfig.pPlatId);
            map.put("platId", childConfig.platformId);
        } else {
            map.put("pplatid", 0);
            map.put("platId", platformId);
        }
        AdEventReporter2.getInstance().trackEvent("click_ad_cover_view", map, 1);
    }

    /**
     * Close duration in seconds sent with upType 13.
     */
    public void reportCloseTime(DAUAdzBaseConfig config, int closeTime) {
        HashMap<String, Object> map = newReportParams(config);
        map.put("itstCloseTime", closeTime);
        map.put("upType", 13);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * Shown report (upType 6); interstitials (type 1) also carry game parameters.
     */
    public void reportAdShown(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", 6);
        if (config != null && config.adzType == 1) {
            map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        }
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    public void reportVideoTrigger(DAUAdzBaseConfig config) {
        reportUpType(config, 12);
    }

    /**
     * Tries to show the game-play interstitial with the same 2000 ms guard, cover view and timeout
     * (message 10) as the standard one.
     */
    @Override
    public void setInterstitialTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (System.currentTimeMillis() - lastInterstitialCloseTime < 2000L) {
            notifyTryShow(listener, "INTERSTITAL5", false, " showGamePlayInterstitial false ");
            return;
        }
        if (gamePlayConfig == null) {
            notifyTryShow(listener, "INTERSTITAL5", false, " mDAUInterstitialGamePlayConfig false ");
            return;
        }
        if (gamePlayReady && gamePlayInterstitialAd != null) {
            notifyTryShow(listener, "INTERSTITAL5", true, "");
            DAULogger.LogDByDebug("mGamePlayInterstitialAd show");
            getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    onGamePlayClosed(true);
                }
            });
            gamePlayCloseHandled = false;
            beginAdShowTimeout(10, gamePlayAdapterName, gamePlayConfig, gamePlayInterstitialAd.getResponseInfo());
            gamePlayInterstitialAd.show((Activity) context);
            gamePlayReady = false;
        } else {
            notifyTryShow(listener, "INTERSTITAL5", false, " isReady false ");
            DAULogger.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : "
                    + gamePlayWaitLoad);
            if (gamePlayWaitLoad) {
                mainHandler.removeCallbacks(gamePlayReloadRunnable);
                mainHandler.postDelayed(gamePlayReloadRunnable, 0L);
            }
        }
    }

    /**
     * Show intent report (upType 5); interstitials also carry game parameters.
     */
    public void reportShowIntent(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", 5);
        if (config != null && config.adzType == 1) {
            map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        }
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * Despite its name this only sets up the custom rewarded video: it stores config, listener and
     * parsed pid, and clearCache loads it later.
     */
    @Override
    public void showVideoAd(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        this.context = context;
        customVideoConfig = config;
        customVideoListener = listener;
        DAULogger.LogDByDebug("initCustomVideo mMobileAdsInit : " + mobileAdsInit);
        if (customVideoConfig != null && customVideoListener != null) {
            if (!parsePid(config.adzUnionIdVals)) {
                return;
            }
            DAULogger.LogDByDebug("initCustomVideo");
            customVideoPid = currentPid;
        }
    }

    /**
     * Price report (upType 22); the price string is formatted again before sending.
     */
    public void reportAdPrice(DAUAdzBaseConfig config, String price, int priceType) {
        HashMap<String, Object> map = newReportParams(config);
        map.put("showPrice", PriceFormatter.formatPrice(price));
        map.put("priceType", priceType);
        map.put("upType", 22);
        map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * After the base class stores the configs, each slot is reset in a fixed order; every reset
     * either adopts its slot's new config and starts the SDK, or disables the slot.
     */
    @Override
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> configs) {
        super.setAdzConfigs(configs);
        resetBannerConfig();
        resetCollapsibleConfig();
        resetBanner3Config();
        resetInterstitialConfig();
        resetGamePlayConfig();
        resetVideoConfig();
        resetCustomVideoConfig();
    }

    public void reportSplashTimeout(DAUAdzBaseConfig config) {
        reportUpType(config, 10);
    }

    /**
     * Counts a request for the adz and sends upType 1.
     */
    protected void reportAdRequest(DAUAdzBaseConfig config) {
        countAdTimes(config.adzId, 1);
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", 1);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * Despite its name this loads the collapsible banner once the SDK is ready.
     */
    @Override
    public void onAdLoadedCallback() {
        collapsibleLoadRequested = true;
        if (mobileAdsInit && collapsibleConfig != null && collapsibleBannerListener != null) {
            DAULogger.LogDByDebug("Admob loadCollaspBanner");
            if (collapsibleAdView != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadCollapsibleAd();
                    }
                });
            } else {
                DAULogger.LogE("No init CollaspBanner");
            }
        }
    }

    /**
     * Sends the same request report as reportAdRequest; the price argument does not change what is
     * sent.
     */
    protected void reportAdFallbackRequest(DAUAdzBaseConfig config, double price) {
        countAdTimes(config.adzId, 1);
        HashMap<String, Object> map = newReportParams(config);
        map.put("upType", 1);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * Tries to show the standard rewarded video; unlike the custom slot, success is reported
     * inside the UI runnable, after the activity check.
     */
    @Override
    public void setPlatformTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (videoConfig == null) {
            notifyTryShow(listener, "VIDEO", false, " showVideo false ");
            return;
        }
        if (videoAd != null && videoReady) {
            Context activityContext = context;
            if (activityContext == null || ((Activity) activityContext).isFinishing()) {
                return;
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyTryShow(listener, "VIDEO", true, "");
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            onVideoClosed(true);
                        }
                    });
                    videoCloseHandled = false;
                    beginAdShowTimeout(1, videoAdapterName, videoConfig, videoAd.getResponseInfo());
                    videoAd.show((Activity) context, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            DAULogger.LogDByDebug("admob onUserEarnedReward");
                            // A video shown as an interstitial gets no completion or reward here.
                            if (isVideoToInter(videoConfig)) {
                                return;
                            }
                            videoListener.onVideoCompleted(videoConfig.adzCode);
                            if (AdsNetWorkNameUtil.isAdmobMainClassName(videoAdapterName)) {
                                String subPid = AdmobInitManager.getInstance().getSubAdmobPid(videoAd.getResponseInfo());
                                if (!TextUtils.isEmpty(subPid) && !subPid.equals(videoConfig.adzUnionIdVals)) {
                                    ReportManager.getInstance().reportVideoCompleted(subPid, videoConfig.adzUnionIdVals);
                                } else {
                                    reportVideoCompleted(videoConfig);
                                }
                            }
                            videoListener.onVideoRewarded("VIDEO", rewardItem.getType());
                        }
                    });
                    videoReady = false;
                }
            });
        } else {
            notifyTryShow(listener, "VIDEO", false, " showVideo isReady false ");
        }
    }

    /**
     * Returns the first configured id, or an empty string when there is none: "a,b" gives "a".
     * parsePid loads the second id, while reports use this first one.
     */
    public String getPrimaryPid(String unionIds) {
        if (TextUtils.isEmpty(unionIds)) {
            return "";
        }
        String[] ids = unionIds.split(",");
        if (ids.length < 1) {
            return "";
        }
        String primaryPid = ids[0];
        if (TextUtils.isEmpty(primaryPid)) {
            return "";
        }
        return primaryPid;
    }

    public void reportRequestFail(DAUAdzBaseConfig config, int errorCode, String errorMsg, double loadStart) {
        // Failure timing is sent only when the online flag REPORT_REQUEST_AD_FAIL is true: the
        // seconds since the load start, -1 if negative and capped at 300, so a load started 4500
        // ms ago gives 4.5.
        if (PriceFormatter.parseBoolean(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            double backTime = (System.currentTimeMillis() - loadStart) / 1000.0;
            if (backTime < 0.0) {
                backTime = -1.0;
            }
            double cappedBackTime = backTime > 300.0 ? 300.0 : backTime;
            HashMap<String, Object> map = newReportParams(config);
            map.put("backTime", cappedBackTime);
            map.put("upType", 23);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdEventReporter2.getInstance().sendAdEvent(map);
            // The same map is sent again with mediationType 1 added.
            map.put("mediationType", 1);
            AdEventReporter2.getInstance().sendAdEvent(map);
        }
        // The failure event 6 is sent only when the tracker samples this session for ad reports.
        if (!GameStatisticTracker.getInstance().isAdReportSampled()) {
            return;
        }
        reportAdFailEvent(6, config, errorCode, errorMsg);
    }

    /**
     * Sends the show intent report for the collapsible banner config.
     */
    @Override
    public void onAdStopped() {
        reportShowIntent(collapsibleConfig);
    }

    /**
     * Sends upType 2 and counts a fill; fillTime is left out only when the elapsed time is exactly
     * zero, otherwise it is the seconds, -1 if negative and capped at 300.
     */
    protected void reportFillTime(DAUAdzBaseConfig config, double loadStart) {
        double elapsed = System.currentTimeMillis() - loadStart;
        HashMap<String, Object> map = newReportParams(config);
        if (elapsed != 0.0) {
            double fillTime = elapsed / 1000.0;
            if (fillTime < 0.0) {
                fillTime = -1.0;
            }
            map.put("fillTime", fillTime > 300.0 ? 300.0 : fillTime);
        }
        map.put("upType", 2);
        AdEventReporter2.getInstance().sendAdEvent(map);
        countAdTimes(config.adzId, 2);
    }

    /**
     * Sent after every load result, success or failure.
     */
    public void reportUpType7(DAUAdzBaseConfig config) {
        reportUpType(config, 7);
    }

    /**
     * Returns whether the third banner is currently attached for showing.
     */
    @Override
    public boolean isAdBusy() {
        return banner3Showing;
    }

    /**
     * Back time in seconds capped at 300 and sent with upType 9; a negative difference is not
     * replaced with -1 here.
     */
    public void reportBackTime(DAUAdzBaseConfig config, double loadStart) {
        double backTime = (System.currentTimeMillis() - loadStart) / 1000.0;
        double cappedBackTime = backTime > 300.0 ? 300.0 : backTime;
        HashMap<String, Object> map = newReportParams(config);
        map.put("backTime", cappedBackTime);
        map.put("upType", 9);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    /**
     * Sends the video trigger report for the custom video slot, if configured.
     */
    @Override
    public void onAdCancelled() {
        DAUVideoConfig config = customVideoConfig;
        if (config == null) {
            return;
        }
        reportVideoTrigger(config);
    }

    /**
     * Load time in seconds with upType 21, -1 if negative and capped at 300: 2300 ms gives 2.3.
     */
    public void reportLoadTime(DAUAdzBaseConfig config, double loadStart) {
        double loadTime = (System.currentTimeMillis() - loadStart) / 1000.0;
        if (loadTime < 0.0) {
            loadTime = -1.0;
        }
        double cappedLoadTime = loadTime > 300.0 ? 300.0 : loadTime;
        HashMap<String, Object> map = newReportParams(config);
        map.put("fillTime", cappedLoadTime);
        map.put("upType", 21);
        AdEventReporter2.getInstance().sendAdEvent(map);
    }

    @Override
    public double getAdPrice(String adzType) {
        return 0.0;
    }

    /**
     * Hides, destroys and detaches a visible collapsible banner, queues a reload in 10 s, cancels
     * the pending auto-hide and tells its listener; the showing flag is cleared in every case.
     */
    @Override
    public void onAdRetry() {
        bannerShowRequested = false;
        View view = collapsibleAdView;
        if (view != null && view.getVisibility() == View.VISIBLE && collapsibleAdView.getParent() != null) {
            DAULogger.LogDByDebug("hiddenCollaspBanner");
            collapsibleAdView.setVisibility(View.GONE);
            collapsibleAdView.destroy();
            collapsibleLoaded = false;
            scheduleCollapsibleReload();
            mainHandler.removeCallbacks(hideCollapsibleRunnable);
            ((ViewGroup) collapsibleAdView.getParent()).removeView(collapsibleAdView);
            DAUBannerListener listener = collapsibleBannerListener;
            if (listener != null) {
                listener.onCloseAd();
            }
        }
        collapsibleShowing = false;
    }

    /**
     * Sends the splash show intent, then asks AdmobAppOpenAdManager to show; only a started show
     * arms timeout message 14, and the Admob adapter class name is passed as the adapter name.
     */
    @Override
    public boolean isAdAvailable() {
        reportShowIntent(splashConfig);
        if (!AdmobAppOpenAdManager.getInstance().showHotSplash()) {
            return false;
        }
        beginAdShowTimeout(14, "com.google.ads.mediation.admob.AdMobAdapter", splashConfig,
                hotSplashAd.getResponseInfo());
        return true;
    }

    /**
     * Collapsible banner loaded state.
     */
    @Override
    public boolean isAdVisible() {
        return collapsibleLoaded;
    }

    /**
     * Resets the click state for this adz, arms rewardPending and sends upType 3. Banners send no
     * extra event; interstitials and "SPLASH2" codes send insert_show and other types go through
     * reportDbtAdShow. A show is then counted.
     */
    protected void reportAdShowEvent(DAUAdzBaseConfig config) {
        adShowedMap.put(config.adzId, Boolean.FALSE);
        rewardPending = true;
        HashMap<String, Object> map = newReportParams(config);
        map.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        map.put("upType", 3);
        AdEventReporter2.getInstance().reportAdEvent(map);
        if (isInterstitialLike(config)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }
        int adzType = config.adzType;
        if (adzType != 0) {
            if (adzType != 1 && (TextUtils.isEmpty(config.adzCode) || !config.adzCode.startsWith("SPLASH2"))) {
                reportDbtAdShow(config);
            } else {
                reportInsertShow(config);
            }
        }
        countAdTimes(config.adzId, 3);
    }

    /**
     * Shows the collapsible banner; every refusal (not loaded, no view, over the request limit)
     * still tells the collapse listener so its caller can go on.
     */
    @Override
    public void setAdSize(int position, boolean option, int value) {
        bannerPosition = position;
        bannerShowRequested = false;
        if (!collapsibleLoaded) {
            DAULogger.LogDByDebug("Admob Collasp banner\u6ca1\u6709loaded\uff0c\u5c55\u793abanner");
            CollaspBannerShowListener listener = collapsibleShowListener;
            if (listener != null) {
                listener.onCollaspBannerResult();
            }
            return;
        }
        if (collapsibleAdView == null) {
            DAULogger.LogE("No init CollaspBanner");
            CollaspBannerShowListener listener = collapsibleShowListener;
            if (listener != null) {
                listener.onCollaspBannerResult();
            }
            return;
        }
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(collapsibleConfig)) {
            CollaspBannerShowListener listener = collapsibleShowListener;
            if (listener != null) {
                listener.onCollaspBannerResult();
            }
            return;
        }
        collapsibleShowing = true;
        attachBannerContainer();
        showCollapsibleBannerView();
    }

    /**
     * Despite its name this loads the standard rewarded video through the net controller, with the
     * same init and recheck rules as the other slots.
     */
    @Override
    public void onPlatformPause() {
        videoRequested = true;
        if (mobileAdsInit && videoConfig != null && videoListener != null && !videoDisabled) {
            DAULogger.LogDByDebug("admob load start video");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobVideo");
                            if (videoConfig != null && videoListener != null && !videoDisabled) {
                                ReportManager.getInstance().cleanCreativeId(videoPid);
                                videoLoading = true;
                                RewardedAd.load(context, videoPid,
                                        buildAdRequestWithBundle(context, videoConfig), videoLoadCallback);
                                videoLoadStart = System.currentTimeMillis();
                                videoRequestId = UUID.randomUUID().toString();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports whether the game-play interstitial is loaded and not yet shown.
     */
    @Override
    public boolean isAdSupported() {
        return gamePlayReady;
    }

    // Message codes: 1 video, 3 custom video, 6 interstitial, 10 game play interstitial, 14 hot splash.
    class ShowTimeoutHandler extends Handler {
        /**
         * Bound to the main looper so timeout messages run on the UI thread.
         */
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Sends the show-timeout event and the upType 24 report for a config that is set.
         */
        private void reportTimeout(DAUAdzBaseConfig config) {
            if (config != null) {
                reportAdEvent(ReportConstant.AD_EVENT_SHOW_TIMEOUT, config);
                reportShowTimeout(config);
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Each code maps to one slot config; any other code is ignored.
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
                if (what != 3) {
                    if (what != 6) {
                        if (what != 10) {
                            if (what == 14) {
                                reportTimeout(splashConfig);
                            }
                        } else {
                            reportTimeout(gamePlayConfig);
                        }
                    } else {
                        reportTimeout(interstitialConfig);
                    }
                } else {
                    reportTimeout(customVideoConfig);
                }
            } else {
                reportTimeout(videoConfig);
            }
        }
    }

    /**
     * Load callback for the standard interstitial; unlike the rewarded videos it reports
     * main-adapter requests, clicks and shows directly, without sub-unit routing.
     */
    private class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        private final DAUInterstitialVideoListener listener;

        InterstitialLoadCallback(DAUInterstitialVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            interstitialLoading = false;
            interstitialReady = false;
            DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + adError.getCode());
            listener.onAdLoadFailed(interstitialConfig.adzCode, "Admob Interstitial FailedToLoad = " + adError.getCode());
            // A load failure schedules the 30 s retry and sets the wait flag.
            scheduleInterstitialRetry();
            reportAdRequest(interstitialConfig);
            AdmobManager.getInstance().reportSubAdmobRequest(adError.getResponseInfo(),
                    getPrimaryPid(interstitialConfig.adzUnionIdVals));
            reportUpType7(interstitialConfig);
            reportBackTime(interstitialConfig, interstitialLoadStart);
            reportRequestFail(interstitialConfig, adError.getCode(), adError.getMessage(), interstitialLoadStart);
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            interstitialLoading = false;
            interstitialReady = true;
            interstitialAd = ad;
            interstitialAdapterName = "";
            if (ad.getResponseInfo() != null) {
                interstitialAdapterName = ad.getResponseInfo().getMediationAdapterClassName();
                creativeIds.put(interstitialConfig, ad.getResponseInfo().getResponseId());
            }
            DAULogger.LogDByDebug("Admob Interstitial Loaded name : " + interstitialAdapterName);
            listener.onAdLoad(interstitialConfig.adzCode);
            reportLoadTime(interstitialConfig, interstitialLoadStart);
            String primaryPid = getPrimaryPid(interstitialConfig.adzUnionIdVals);
            childConfigMap.put(interstitialConfig, ReportManager.getInstance().getLoadChildConfig(primaryPid));
            // Request and fill are reported here only when the main adapter served the ad.
            if (AdsNetWorkNameUtil.isAdmobMainClassName(interstitialAdapterName)) {
                reportAdRequest(interstitialConfig);
                reportFillTime(interstitialConfig, interstitialLoadStart);
            }
            AdmobManager.getInstance().reportSubAdmobRequest(ad.getResponseInfo(), primaryPid);
            reportUpType7(interstitialConfig);
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    DAULogger.LogDByDebug("admob Interstitial Clicked");
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(interstitialAdapterName)) {
                        onAdClickReport(interstitialConfig);
                    }
                    listener.onClickAd(interstitialConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    DAULogger.LogDByDebug("admob Interstitial Closed");
                    onInterstitialClosed(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    DAULogger.LogDByDebug("admob Interstitial FailedToShow error : " + adError.getCode());
                    interstitialCloseHandled = true;
                    removeFullScreenView();
                    // A failed show counts as closed, removes the cover view and reloads after 3
                    // s.
                    reloadInterstitial();
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(interstitialAdapterName)) {
                        showFailed(interstitialConfig, adError.getCode(), adError.getMessage(), true);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DAULogger.LogDByDebug("admob Interstitial Opened");
                    // Open time in epoch seconds, read by onInterstitialClosed for the close
                    // duration.
                    interstitialShowTime = System.currentTimeMillis() / 1000L;
                    listener.onShowAd(interstitialConfig.adzCode);
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(interstitialAdapterName)) {
                        reportAdShowEvent(interstitialConfig);
                        cancelShowTimeout(6);
                    }
                }
            });
        }
    }

    /**
     * Game-play interstitial counterpart of InterstitialLoadCallback, using the game-play fields,
     * timeout message 10 and onGamePlayClosed.
     */
    private class GamePlayInterstitialLoadCallback extends InterstitialAdLoadCallback {
        private final DAUInterstitialVideoListener listener;

        GamePlayInterstitialLoadCallback(DAUInterstitialVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            gamePlayLoading = false;
            gamePlayReady = false;
            DAULogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + adError.getCode());
            listener.onAdLoadFailed(gamePlayConfig.adzCode,
                    "Admob GamePlayInterstitial FailedToLoad = " + adError.getCode());
            // A load failure schedules the 30 s retry and sets the game-play wait flag.
            scheduleGamePlayRetry();
            reportAdRequest(gamePlayConfig);
            AdmobManager.getInstance().reportSubAdmobRequest(adError.getResponseInfo(),
                    getPrimaryPid(gamePlayConfig.adzUnionIdVals));
            reportUpType7(gamePlayConfig);
            reportBackTime(gamePlayConfig, gamePlayLoadStart);
            reportRequestFail(gamePlayConfig, adError.getCode(), adError.getMessage(), gamePlayLoadStart);
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            gamePlayLoading = false;
            gamePlayReady = true;
            gamePlayInterstitialAd = ad;
            gamePlayAdapterName = "";
            if (ad.getResponseInfo() != null) {
                gamePlayAdapterName = ad.getResponseInfo().getMediationAdapterClassName();
                creativeIds.put(gamePlayConfig, ad.getResponseInfo().getResponseId());
            }
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + gamePlayAdapterName);
            listener.onAdLoad(gamePlayConfig.adzCode);
            reportLoadTime(gamePlayConfig, gamePlayLoadStart);
            String primaryPid = getPrimaryPid(gamePlayConfig.adzUnionIdVals);
            childConfigMap.put(gamePlayConfig, ReportManager.getInstance().getLoadChildConfig(primaryPid));
            if (AdsNetWorkNameUtil.isAdmobMainClassName(gamePlayAdapterName)) {
                reportAdRequest(gamePlayConfig);
                reportFillTime(gamePlayConfig, gamePlayLoadStart);
            }
            AdmobManager.getInstance().reportSubAdmobRequest(ad.getResponseInfo(), primaryPid);
            reportUpType7(gamePlayConfig);
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    DAULogger.LogDByDebug("admob GamePlayInterstitial Clicked");
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(gamePlayAdapterName)) {
                        onAdClickReport(gamePlayConfig);
                    }
                    listener.onClickAd(gamePlayConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    DAULogger.LogDByDebug("admob GamePlayInterstitial Closed");
                    onGamePlayClosed(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    DAULogger.LogDByDebug("admob GamePlayInterstitial FailedToShow error : " + adError.getCode());
                    gamePlayCloseHandled = true;
                    removeFullScreenView();
                    // A failed show counts as closed, removes the cover view and reloads after 3
                    // s.
                    reloadGamePlayInterstitial();
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(gamePlayAdapterName)) {
                        showFailed(gamePlayConfig, adError.getCode(), adError.getMessage(), true);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DAULogger.LogDByDebug("admob GamePlayInterstitial Opened");
                    // Open time in epoch seconds, read by onGamePlayClosed.
                    gamePlayShowTime = System.currentTimeMillis() / 1000L;
                    listener.onShowAd(gamePlayConfig.adzCode);
                    if (AdsNetWorkNameUtil.isAdmobMainClassName(gamePlayAdapterName)) {
                        reportAdShowEvent(gamePlayConfig);
                        cancelShowTimeout(10);
                    }
                }
            });
        }
    }
}
