package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.UUID;

/**
 * MaxAdsManager 中介管理器
 */
public class MaxAdsManager extends AdPlatformBase {
    /**
     * Posts to the main looper, so delayed banner work runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageHandler maxLoader;
    /** 相应adConfig生成的creativeId */
    private HashMap<DAUAdzBaseConfig,String> creativeIdMap = new HashMap<>();

    private static String logTag = "DAUAdsManagerMAX ";
    //聚合自己的
    private static int maxPlatId = 760;
    //聚合竞价
    private static int exchangePlatId = 805;

    /**
     * Request timestamps are epoch milliseconds held as doubles; the cold splash one stays 0 until
     * it is set.
     */
    private double coldSplashStartTime;
    private double interstitialRequestTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double videoRequestTime = System.currentTimeMillis();
    private double customVideoRequestTime = System.currentTimeMillis();

    private MaxAppOpenAd appOpenAd;
    private String appOpenAdzCode;
    private DAUSplashConfig splashConfig;
    private MaxPriceBean coldSplashPriceBean;

    private MaxInterstitialAd gamePlayInterstitialAd;
    private DAUInterstitialConfig interstitial5Config;
    private String interstitial5UniqueId;
    private DAUInterstitialVideoListener gameInterstitialListener;
    //激励视频
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd rewardedAd2;
    private DAUVideoConfig videoConfig;
    private DAUInterstitialVideoListener videoListener;
    private MaxJhBannerView bannerView;
    //插屏
    private MaxInterstitialAd interstitialAd;
    private DAUInterstitialConfig interstitialConfig;
    private String interstitialUniqueId;
    private DAUInterstitialVideoListener interstitialListener;
    private DAUVideoConfig customVideoConfig;
    private DAUInterstitialVideoListener customVideoListener;

    private boolean bannerEnabled;
    private DAUBannerConfig bannerConfig;

    private long lastLoadTime;
    private long customVideoShowTime;
    private boolean bannerLoaded2;
    private String splashAdzId;
    private boolean customVideoLoading;
    private volatile boolean customVideoLoaded;
    private boolean customVideoShowing;
    private boolean interLoading;

    private volatile boolean bannerActive;
    private MaxJhBannerView currentBannerView;
    private double bannerBackRatio;
    private boolean bannerFloorBackEnabled;
    private RelativeLayout bannerContainer2;

    // 加载锁
    private volatile boolean interstitialLoading;
    private volatile boolean interstitial5Loading;
    private volatile boolean appOpenLoading;

    private double lastRevenue;
    private double interstitialRevenue;
    private double customVideoPrice;
    private String adUnitName;

    private Runnable bannerVisibilityTask;

    /**
     * Waits 2000 ms before reporting revenue. The creative id is read when the task runs, not when
     * it is posted, so an id stored by the review listener within those 2 seconds is included.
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
                // For the mediation's own network, the SDK-side creative id is the one recorded
                // for this config; any other network's id comes from MaxReportManager by report
                // pid.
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
     * A null virtual config falls back to the mediation's own platform id, 760.
     */
    private int getPlatformId(DAUAdmobChildConfig virConfig) {

        if (virConfig == null) {
            return maxPlatId;
        }
        return virConfig.platformId;
    }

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
     * Returns null unless both pid and ad unit id are non-empty, so callers must handle a null
     * config.
     */
    private DAUAdmobChildConfig getMaxVirtualConfig(String pid, String adUnitId) {
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(adUnitId)) {
            return BiddingReportManager.getInstance().getMaxVirIdsByUnitid(pid, adUnitId);
        }
        return null;
    }

    /**
     * Created only once: after the first call, later view groups are ignored. A supplied group
     * must be a RelativeLayout, or the cast throws. Without one, a full-screen container is added
     * to the current activity, which must be an Activity.
     */
    private void ensureBannerContainer(ViewGroup viewGroup) {
        if (bannerContainer2 == null) {
            if (viewGroup != null) {
                bannerContainer2 = (RelativeLayout) viewGroup;
            } else {
                bannerContainer2 = new RelativeLayout(AppContextProvider.getInstance().getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Activity activity = (Activity) AppContextProvider.getInstance().getActivity();
                activity.addContentView(bannerContainer2, params);
            }
        }
    }

    private void initMaxSdk(Context context) {
        initMaxSdkWithListener(context, null);
    }

    /**
     * The external listener is optional; init results are only forwarded when it is non-null.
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

    private boolean isAdzEnabled(@NonNull DAUAdzBaseConfig baseConfig) {
        return ShowAdsManager.getInstance().isInterstitialToVideoPair(baseConfig.adzCode);
    }

    private boolean hasBannerBackRatio() {
        return bannerBackRatio > 0;
    }

    private boolean isAdzSplitEnabled(@NonNull DAUAdzBaseConfig baseConfig) {
        return ShowAdsManager.getInstance().isVideoToInterstitialPair(baseConfig.adzCode);
    }

    /**
     * Each call replaces the previous app open ad and its listeners. Reports in the callbacks use
     * the splashConfig field, not the baseConfig argument.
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
                // Once display has resolved, pending handler messages with what 15 are removed so
                // they do not fire afterwards.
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
                // The network name must be stored before the reports below, which pick the
                // own-network or exchange branch from it. Other networks get neither load report
                // but still get the request and fill-time reports.
                if (ad != null) {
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
                reportAdRequest(splashConfig);
                reportFillTime(splashConfig, coldSplashStartTime);
                // The price bean is only built when the ad is non-null; until then the revenue
                // callback uses 0.00 for both second prices.
                if (ad != null) {
                    String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(appOpenAdzCode, ad.getNetworkPlacement(), splashConfig, splashConfig.adzUnionIdVals, false);
                    DAUAdmobChildConfig virConfig = getMaxVirtualConfig(pid, ad.getAdUnitId());
                    coldSplashPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, splashConfig, false, getPlatformId(virConfig), getSubPlatType(virConfig), ad.getRevenue());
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
                    AdsManager.getInstance().ecpmCallBack(splashConfig.adzType, revenue);
                    //是否大于配置金额
                    boolean needReport = AdsUtil.canReportPurchase(revenue, AdsUtil.getAdzPlatByName(adNetworkName), splashConfig.priceFilterMap);
                    String pid = MaxAdRevenueUtil.getReportPid(ad, splashConfig, false);
                    // Prices are only reported for positive revenue that passes the configured
                    // filter. The revenue record below is always built and sent, and needReport is
                    // passed along with it.
                    if (needReport && ad.getRevenue() > 0) {
                        double showPrice = ad.getRevenue();
                        // Scales revenue by 1,000,000 before formatting, e.g. 0.0025 becomes 2500.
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
     * The conditions are checked again when the timed task fires, because the ad, config, listener
     * or showing flag may change before it runs.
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
                        // Each load gets a fresh UUID as "mediation_unique_id", so callbacks can
                        // be matched to this request.
                        adUnitName = UUID.randomUUID().toString();
                        rewardedAd.setLocalExtraParameter("mediation_unique_id", adUnitName);
                        appOpenLoading = true;
                        rewardedAd.loadAd();
                        customVideoRequestTime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            logDebug( " custom video null");
        }
    }

    private void reportPlatformUpload(DAUAdzBaseConfig baseConfig, int platId) {
        HashMap<String, Object> params = newReportParamsMap(baseConfig);
        params.put("platformId", platId);
        // Only the exchange platform (805) is tagged as a sub-platform, with the mediation's own
        // id as parent.
        if (platId == exchangePlatId) {
            params.put("isSubPlat", 3);
            params.put("pPlatId", maxPlatId);
        }
        params.put("upType", 24);
        AdsUtil.getInstance().updateSceneAdzCode(params, 24, baseConfig.adzCode);
        reportUpEvent(params);
    }

    /**
     * Does nothing unless a banner back ratio above 0 is set.
     */
    private void scheduleBannerRequest(@NonNull MaxJhBannerView targetBannerView, boolean retryRequest) {
        if (!hasBannerBackRatio()) {
            return;
        }

        // 使用 bidAdvanceTime（秒）控制刷新频率
        long delayMs = PriceFormatter.toLongOrDefault(bannerConfig.bidAdvanceTime * 1000d, 10 * 1000L);
        if (delayMs < 0) delayMs = 1000;

        long loadDelayMs;
        if (targetBannerView.getFloorPrice() > 0) {

            // With a floor price, back-floor retries stop once backfill is off or there have been
            // 2 failures. Then the banner waits the normal delay and the back floor is reset to 0.
            if (!bannerFloorBackEnabled || targetBannerView.getRequestFailureCount() >= 2) {
                loadDelayMs = delayMs;
                targetBannerView.setShowType(-1);
                if (targetBannerView.getFloorPrice() > 0) {
                    targetBannerView.setBannerBackFloorPriceToMax(0);
                }
            } else {
                loadDelayMs = 1000;
                targetBannerView.setShowType(0);
                // The back floor is the current eCPM reduced by the ratio and kept non-negative,
                // e.g. 2.0 with a ratio of 0.3 gives 1.4, retried after 1000 ms.
                double backBanner = targetBannerView.getCurrentShowBannerEcpm() * (1 - bannerBackRatio);
                backBanner = clampNonNegative(backBanner);
                targetBannerView.setBannerBackFloorPriceToMax(backBanner);
            }
        } else {
            // Without a floor, the delay doubles per failure: 0 failures wait 2 s, 2 failures wait
            // 8 s, and 9 or more are capped at 2^10 s, about 17 minutes.
            int backoffExp = (int) Math.min(targetBannerView.getRequestFailureCount() + 1, 10);
            loadDelayMs = PriceFormatter.toLongOrDefault(Math.pow(2, backoffExp) * 1000d, delayMs);
            targetBannerView.setShowType(-1);
        }
        logDebug(" loadFailureRequest maxJhBannerView " + targetBannerView);
        scheduleBannerLoad(targetBannerView, loadDelayMs, !retryRequest);
    }

    private void loadInterstitial5() {
        customVideoPrice = 0.00;
        logDebug("max load start inter");
        if (gamePlayInterstitialAd != null && interstitial5Config != null && gameInterstitialListener != null
                && !customVideoLoading) {
            AdsNetControllerUtils.getInstance().addTimeTask("maxInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : maxInter5");
                    if (gamePlayInterstitialAd != null && !customVideoLoading) {
                        interstitial5UniqueId = UUID.randomUUID().toString();
                        gamePlayInterstitialAd.setLocalExtraParameter("mediation_unique_id", interstitial5UniqueId);
                        interstitial5Loading = true;
                        gamePlayInterstitialAd.loadAd();
                        bannerStartTime = System.currentTimeMillis();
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
     * lastLoadTime is in epoch seconds; e.g. 1000 with now at 1045 reports 45 s. It is reset to 0
     * after reporting, so each show reports once, and nothing is reported while it is 0 or the
     * difference is negative.
     */
    private void handleRewardShowTime(DAUAdzBaseConfig baseConfig) {
        long nowSec = System.currentTimeMillis() / 1000;
        int seconds = PriceFormatter.toIntOrDefault(nowSec - lastLoadTime, 0);
        DAULogger.LogDByDebug("激励视频展示时间：" + lastLoadTime + " 展示时长 (秒) ：" + seconds);
        if (lastLoadTime != 0 && seconds >= 0) {
            lastLoadTime = 0;
            reportCloseTime(baseConfig, seconds);
        }
        // Paired adz codes also report an insert close.
        if (isAdzSplitEnabled(baseConfig)) {
            reportInsertClose(baseConfig);
        }
    }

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
     * Only the "BANNER" adz code configures callbacks; other codes are just logged.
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

    /**
     * A null map or config is ignored silently.
     */
    private void putCreativeId(DAUAdzBaseConfig baseConfig, String creativeId) {
        if (creativeIdMap != null && baseConfig != null) {
            creativeIdMap.put(baseConfig, creativeId);
        }
    }

    /**
     * A null listener makes this a no-op. Success includes the placement found for the adz code
     * and the mediation's own platform id.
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
     * In back-ratio mode the pending visibility task is cancelled first, even when the method then
     * returns early, and currentBannerView is used instead of bannerView.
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
        // Returns early when the view is already in the requested state, so auto refresh is not
        // started or stopped twice.
        if (show == isShowing) {
            return;
        }

        if (show) {
            waterfallBannerView.setVisibility(View.VISIBLE);
            // Auto refresh is only used without a back ratio; otherwise reloads are driven by
            // scheduleBannerRequest.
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
     * Only the mediation's own network gets a show timeout: 2000 ms by default, or the config's
     * value when a config is given. Nothing is sent while maxLoader is null.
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
     * Stored in epoch seconds, the same unit as lastLoadTime.
     */
    private void recordLastAction() {
        long nowSec = System.currentTimeMillis() / 1000;
        customVideoShowTime = nowSec;
    }
}
