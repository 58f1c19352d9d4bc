package app.util;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.common.common.utils.Logger;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.MaxReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxAdsManager extends AdPlatformBase {
    /**
     * This value is passed as the platform id in every revenue bean built here.
     */
    private static int maxPlatId = 760;
    private MaxPriceBean gamePlayInterstitialPrice;
    private DAUVideoConfig videoConfig;
    private boolean bannerEnabled;
    private String videoId;
    private DAUBannerConfig bannerConfig;
    private MaxPriceBean lastBannerPrice;
    private DAUInterstitialConfig interstitial5Config;
    private MaxPriceBean coldSplashPriceBean;
    private MaxPriceBean interstitialPrice;
    private MaxJhBannerView secondBannerView;
    private Context context;
    private MaxRewardedAd rewardedAd;
    private DAUVideoConfig customVideoConfig;
    private MaxJhBannerView bannerView;
    private DAUInterstitialVideoListener customVideoListener;
    private MaxPriceBean explorePriceBean;
    private MaxJhBannerView currentBannerView;
    private String customVideoId;
    private DAUInterstitialConfig interstitialConfig;
    private volatile boolean bannerActive;
    private MaxPriceBean bannerPriceBean;
    private int adPosition;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the reload delay after a failed custom video load: 30 × 1000 = 30000 ms, i.e. 30
     * seconds.
     */
    private int reloadTime = 30 * 1000;
    private int adzShowCount = 1;
    /**
     * Request times start at construction time, in milliseconds stored as double.
     */
    private double videoRequestTime = System.currentTimeMillis();
    private double video5RequestTime = System.currentTimeMillis();
    private double customVideoRequestTime = System.currentTimeMillis();
    private long lastReportTime;
    private boolean interstitial5ConfigMissing;
    private boolean customVideoConfigMissing;
    private boolean bannerNeedRefresh;
    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap;
    private volatile boolean customVideoLoading;
    private double interstitialRevenue;
    private double customVideoPrice;
    private double lastRevenue;
    private double customVideoEcpm;
    private Runnable bannerVisibilityTask;
    private int customVideoRetryCount;

    private void printPriceLog(String code) {
        // This is pure logging, skipped entirely unless Logger.showLog is on.
        if (!Logger.showLog) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            logDebug(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> list;
        // "BANNER" is matched as a substring, and every other code must match exactly. VIDEO reads
        // lastBannerPrice, and VIDEO3 reads bannerPriceBean.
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
            // Null entries in the platform list are skipped.
            if (map != null) {
                sb.append(map);
                sb.append(" ");
            }
        }
        logDebug(" printPriceLog price adzCode " + code + "==" + sb);
    }

    private void onBannerLoaded(@NonNull MaxJhBannerView banner, @NonNull MaxAd maxAd) {
        // Auto refresh is stopped here only when a back ratio applies. releaseAdPlatform covers
        // the opposite case.
        if (hasBannerBackRatio()) {
            stopBannerAutoRefresh(banner);
        }
        // Pending load and timeout runnables are cancelled so a finished load is not retried or
        // timed out.
        banner.removeLoadRunnable();
        banner.removeTimeOutRunnable();
        // The creative id is cleared so the previous banner's id does not carry over to this one.
        banner.setCreativeId("");
        String networkName = maxAd.getNetworkName();
        banner.setmBannerLoadName(networkName);
        banner.setEcpm(maxAd);
        banner.setLoadBanner(true);
        banner.setRequestFailureCount(0L);//刷新成功，重置刷新失败次数
    }

    private void scheduleBannerLoad(MaxJhBannerView bannerView, long delay, boolean stopLastRefresh) {
        // A null view is ignored.
        if (bannerView == null) {
            return;
        }
        // The running refresh is stopped first so two refresh cycles do not overlap.
        if (stopLastRefresh) {
            stopBannerAutoRefresh(bannerView);
        }
        bannerView.postLoadRunnable(delay);
    }

    private void countAdShow(String adzCodeKey, int requestType) {
        DAUAdzBaseConfig config = null;
        // The first config whose adzId equals the key wins, in this order. With no match nothing
        // is counted.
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
            // Only request types 3 and 4 resolve a real adz id through getAdzConfigValue. When it
            // differs from adzCode and a config exists for it, that config supplies the limit and
            // type. A null lookup keeps the original.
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
                // The count key is adzType, realId, "_all_" and requestType minus one, so
                // requestType 3 with realId "X" ends in "X_all_2". Nothing is counted when
                // timesLimit is null or exactly "0,0,0,0".
                NumUtil.getInstance().setNumCount(config.adzType + "_" + realId + "_all_" + (requestType - 1));
            }
        }
    }

    private void reportEvent2(HashMap<String, Object> map, String adzCode, int type) {
        MaxFetcherHelper.getInstance().putCreativeInfo(map, adzCode, type);
    }

    private void updateLastReportTime() {
        // Milliseconds are truncated to whole seconds, so 123456789 ms is stored as 123456.
        lastReportTime = System.currentTimeMillis() / 1000;
    }

    public void showBanner(int adPos) {
        showBannerAtPosition(adPos, false);
    }

    @Override
    public void pauseAd() {
        AppLovinSdk.getInstance(AppContextProvider.getContext()).showMediationDebugger();
        AppLovinSdk.getInstance(AppContextProvider.getContext()).getSettings().setVerboseLogging(true);
    }

    public void showBannerAtPosition(int adPos, boolean haveAnim) {
        logDebug(" showBanner adPos : " + adPos);
        // The banner is enabled and its position recorded before the view is shown.
        bannerEnabled = true;
        adPosition = adPos;
        showBannerView(bannerView);
    }

    public void resetCustomVideoConfig() {
        DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        // Only adzUnionType 3 is accepted. On rejection the missing flag is set, but the previous
        // customVideoConfig is kept.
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

    public void resetInterstitialConfig() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        // Only adzUnionType 3 is accepted. On rejection the previous interstitial5Config stays in
        // place.
        if (config != null && config.adzUnionType == 3) {
            interstitial5ConfigMissing = false;
            interstitial5Config = config;
            // The show runs only when refresh is pending and the adz code may currently be
            // requested.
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

    @Override
    public void releaseAdPlatform() {
        logDebug(" hiddenBanner ");
        // The cached refresh is cancelled and both flags are cleared before revenue is reported.
        cancelCacheBannerRefresh();
        bannerActive = false;
        bannerEnabled = false;
        if (bannerView != null) {
            // Revenue reporting on refresh is turned off on both views before the final revenue
            // report for the current view.
            bannerView.setRefreshNeedReportAdsRevenue(false);
        }
        if (secondBannerView != null) {
            secondBannerView.setRefreshNeedReportAdsRevenue(false);
        }
        reportBannerRevenue(bannerConfig, currentBannerView);
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            // Auto refresh is stopped here only without a back ratio. With one, onBannerLoaded
            // already stopped it.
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

    @Override
    public void clearCache() {
        // The cached ecpm is zeroed before any early return, so it reads 0 even when nothing is
        // loaded.
        customVideoEcpm = 0;
        // Nothing is built or loaded unless InitAtRequest() returns true.
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return;
        }
        // Every callback below dereferences both the config and the listener, so both must be set
        // first.
        if (customVideoConfig == null || customVideoListener == null) {
            return;
        }
        // The ad object and its three listeners are built only once. Later calls reuse rewardedAd
        // even if customVideoConfig.adzUnionIdVals has changed since.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(customVideoConfig.adzUnionIdVals);
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    MaxFetcherHelper.getInstance().registerAd(ad);
                    // The loading flag is cleared by both the load and the fail callback, so
                    // either outcome ends a load.
                    customVideoLoading = false;
                    logDebug(" customVideo toString : " + ad.toString());
                    removeCachedAdzCode(customVideoConfig);
                    customVideoEcpm = ad.getRevenue();
                    // A successful load resets the retry counter.
                    customVideoRetryCount = 0;
                    customVideoId = ad.getNetworkName();
                    logDebug(" customVideo onAdLoaded networkName: " + customVideoId);
                    customVideoListener.onAdLoad(customVideoConfig.adzCode);
                    // Load reports go out only for AppLovin bidding or exchange networks. Request
                    // and fill time below are reported for every network.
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
                    // This path always uses the first-load variant for both the pid lookup and the
                    // price bean.
                    boolean isLoadSecond = false;
                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(customVideoId, ad.getNetworkPlacement(), customVideoConfig, customVideoConfig.adzUnionIdVals, isLoadSecond);
                    DAUAdmobChildConfig childConfig = getMaxVirtualConfig(reportPid, ad.getAdUnitId());
                    // This replaces any earlier child config stored for the same adz config.
                    adzConfigMap.put(customVideoConfig, childConfig);
                    // bannerPriceBean holds the custom video's price here. printPriceLog reads it
                    // for "VIDEO3", and the revenue listener reads it for the second prices.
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

                    // The retry policy depends on adzShowCount. A value of 1 reloads after
                    // reloadTime on the main thread, and 2 hands off to retryCustomVideoLoad. Any
                    // other value does not retry.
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
                    // Only AppLovin bidding and exchange shows update the report time and drop
                    // handler messages of type 3.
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
                    // A display failure starts a reload before the failure is reported.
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
                    // When the adz split is enabled, no reward, completion or video click is
                    // signalled from here.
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
                        boolean canReportPurchase = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(adapterClassName),customVideoConfig.priceFilterMap);
                        String reportPid = MaxAdRevenueUtil.getReportPid(ad, customVideoConfig, false);
                        // The revenue bean below is built and passed on whether or not the price
                        // was reported. canReportPurchase travels with it.
                        if(canReportPurchase){
                            if (ad.getRevenue() > 0) {
                                // Revenue is scaled by one million before formatting, so a revenue
                                // of 0.0025 becomes 2500.0. The price is reported only when
                                // canReportPurchase holds and revenue is above zero.
                                String priceStr = PriceFormatter.format(ad.getRevenue() * 1000000);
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

                        // Second prices fall back to 0 while no price bean has been built yet.
                        adBean.setSecond_price_max(bannerPriceBean == null ? 0 : bannerPriceBean.getSecondBidPrice());
                        adBean.setSecond_price_backup(bannerPriceBean == null ? 0 : bannerPriceBean.getSecondBidPriceBackUp());
                        String ad_creative_id = ad.getCreativeId();
                        // The creative id on the bean is set only when the ad provides one.
                        if (ad_creative_id != null) {
                            adBean.setCreativeId(ad_creative_id);
                        }
                        adBean.setJhAdzCode(ShowAdsManager.getInstance().resolveExpectAdzCode(customVideoConfig.adzCode));
                        reportAdRevenueDelayed(adBean, isMainNetWorkName, customVideoConfig, reportPid, canReportPurchase);
                    }
                }
            });
        }
        // The Amazon hookup runs on every call, including when rewardedAd already existed.
        AmazonManager.getInstance().addMaxAmazonVideo(context, customVideoConfig, rewardedAd);
        // A load starts only while bannerNeedRefresh is set.
        if (bannerNeedRefresh) {
            loadCustomVideo2();
        }
    }

}
