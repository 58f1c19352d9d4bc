package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxAppOpenAdManager;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for MAX mediation. It drives the app-open splash through the shared MaxAppOpenAdManager
 * and sends load, show, click, failure and revenue events. Every report is tagged either with the
 * MAX platform id or, for exchange fills, with the exchange id plus isSubPlat 3 and the MAX id as
 * pPlatId.
 */
public class MaxAdsManager extends AdPlatformBase {
    /**
     * Platform id used only when the network name is the AppLovin exchange; the parent id goes in
     * pPlatId.
     */
    private static int exchangePlatId = 805;
    private static int maxPlatId = 760;

    private Context context;

    private MaxRewardedAd rewardedAd;
    private boolean splashInitPending;
    private DAUBannerConfig bannerConfig;
    private boolean bannerLoaded = false;
    private MaxPriceBean bannerPriceBean;
    private MaxPriceBean explorePriceBean;
    private double exploreFloorPrice;
    private boolean exploreEnabled = false;
    private boolean videoClosed = false;
    private boolean adLoading = false;

    //游戏插屏
    private MaxInterstitialAd gamePlayInterstitialAd;
    private String gamePlayUnionId;
    private DAUInterstitialConfig interstitial5Config;
    private MaxPriceBean gamePlayInterstitialPrice;
    private double customVideoPrice;
    private DAUInterstitialVideoListener customVideoListener;
    private DAUVideoConfig customVideoConfig;
    private String customVideoId;
    private double customVideoEcpm;
    private MaxRewardedAd rewardedAd2; // 视频
    private String videoNetworkName;
    private DAUVideoConfig videoConfig;
    private double lastRevenue;
    private MaxPriceBean lastBannerPrice;
    // 其他插屏
    private MaxInterstitialAd interstitialAd;
    private DAUInterstitialConfig interstitialConfig;
    private double interstitialRevenue;
    private MaxPriceBean interstitialPrice;
    private DAUInterstitialVideoListener interstitialListener;
    /**
     * Start time for every load and fill duration below. It is set when the object is built, so
     * durations count from construction unless something else resets it.
     */
    private double lastCustomVideoTime = System.currentTimeMillis();
    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap;
    private String adNetworkName;
    private int failCount;
    private DAUSplashConfig splashConfig2;
    private String interstitial5UniqueId;

    /**
     * Keeps the config in splashConfig2 so the callbacks, which fire later, report against the
     * config from the latest call. The listeners are set on a singleton, so each call sets them
     * again.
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
                // Clicks are reported only for the two AppLovin network names; fills from other
                // mediated networks are not counted here.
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
                // For a hot splash the show is reported whatever network filled it. The shown
                // report below is sent only for the AppLovin and exchange names.
                if (config.hotsplash == 1) {
                    reportAdShow(config);
                }
                if (AdsNetWorkNameUtil.isMaxApplovin(adNetworkName)) {
                    reportShown(splashConfig2, false);
                    // Clears pending handler message 14 once an AppLovin or exchange splash is
                    // actually on screen.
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
                // Close is reported only for a hot splash that was filled by a main MAX network.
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
                // The filling network is unknown on failure, so the load is always reported under
                // the MAX id, not the exchange id.
                reportInterstitialLoad(splashConfig2, false);
                reportLoadFailed(splashConfig2, false, code, msg, lastCustomVideoTime);
                reportAdRequest(splashConfig2);
                reportLoadTime(splashConfig2, lastCustomVideoTime);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxFetcherHelper.getInstance().registerAd(ad);
                // With a null ad, adNetworkName keeps the name from the previous load, and the
                // branches below use that older name.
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
                    // Replaced on every splash load. The revenue callback reads its second prices
                    // from it, so revenue is always paired with the most recent load's bean.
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
                    // The eCPM callback gets every paid revenue, before the price filter or the
                    // zero check.
                    AdsManager.getInstance().ecpmCallBack(splashConfig2.adzType, ad.getRevenue());

                    boolean canReport = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), splashConfig2.priceFilterMap);
                    String pid = MaxAdRevenueUtil.getReportPid(ad, splashConfig2, false);
                    // MAX revenue is per impression. Scaling by 1,000,000 gives the reported
                    // price, for example 0.0025 becomes 2500.0. Zero or negative revenue, or a
                    // filtered price, sends no show-price event.
                    if (canReport && ad.getRevenue() > 0) {
                        double value = ad.getRevenue() * 1000000;
                        String showPrice = PriceFormatter.formatDouble(value);
                        if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
                            reportShowPrice(splashConfig2, showPrice, 1, false, getCreativeIdByConfig(splashConfig2));
                        } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) {
                            reportShowPrice(splashConfig2, showPrice, 1, true, getCreativeIdByConfig(splashConfig2));
                        } else {
                            MaxReportManager.getInstance().reportPrice(pid, showPrice, splashConfig2.adzUnionIdVals, getCreativeIdByConfig(splashConfig2));
                        }
                    }

                    // The revenue bean is built and passed on even when canReport is false; the
                    // delayed reporter receives that flag.
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, splashConfig2.adzCode, networkName);
                    bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean isMain = AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName);
                    // Both second prices fall back to 0.0 until a splash load has produced a price
                    // bean.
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
        // Timestamps are held as doubles in milliseconds.
        double endTime = System.currentTimeMillis();
        double backTime = endTime - lastRequestTime;

        // The up events are sent only when the online flag REPORT_REQUEST_AD_FAIL parses true. The
        // duration becomes seconds, with negative values set to -1 and values above 300 capped at
        // 300. For example, 4500 ms becomes 4.5.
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
            // The same map is sent twice. The second send also carries mediationType 3 because the
            // map is changed in place.
            paramsMap.put("mediationType", 3);
            reportUpEvent(paramsMap);
        }
        // Sampling gates only the detailed error event. The up events above have already been
        // sent.
        if(!GameStatisticTracker.getInstance().isAdReportSampled()){
            return;
        }
        reportAdEventWithError(6, config, code, msg);
    }


    /**
     * Unlike the failure report, a non-exchange load sets no pPlatId here.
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
        // A difference of exactly 0 leaves fillTime out of the event. Otherwise it is in seconds,
        // clamped to -1..300.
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

    public void reportAdRequest(DAUAdzBaseConfig config) {
        reportUpType(config, 7, maxPlatId);
    }

    public void reportLoadTime(DAUAdzBaseConfig config, double lastRequestTime) {
        double endTime = System.currentTimeMillis();
        // Only the upper bound of 300 seconds is applied here. A negative difference is reported
        // as is, unlike in reportFillTime.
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
     * Fill duration in seconds, clamped to -1..300. For example, 1200 ms after the start time
     * gives 1.2.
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


    protected void reportShown(DAUAdzBaseConfig config, boolean isExchange) {
        // Arms exploreEnabled, which lets reportVideoClick send exactly one click report for this
        // show.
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
        // Updates the scene adz code before the game params are merged, so later keys overwrite
        // earlier ones.
        AdsUtil.getInstance().updateSceneAdzCode(params, 3, config.adzCode);
        params.putAll(AdEventReporter2.getInstance().buildGameParams(config.adzCode));
        reportShowStatEvent(params, config.adzUnionIdVals, 3);
        // 显示level, 相关上报
        if (isInterstitialShowable(config)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }
        // adzType 0 gets no extra show event. Type 1, or any adzCode starting with SPLASH2, counts
        // as an insert show; every other type counts as an ad show.
        if (config.adzType != 0) {
            if (config.adzType == 1 || (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2") )) {
                reportInsertShow(config);
            } else {
                reportAdShowEvent(config);
            }
        }
        countAdShow(config.adzId, 3);
    }

    public void reportShowFailed(DAUAdzBaseConfig config, int code, String msg, String networkName) {
        // Main MAX networks get an extra failure event under their own platform id. The event
        // after this block is always sent under the MAX id with mediationType 3.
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

        reportAdEventDetailed(7, config, code, msg, AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName));
    }

    @Override
    public void setInterstitialTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Takes the stored price and resets it to 0 before any check, so a price is handed out
        // once. A later call reports 0 until a new value is stored.
        double finalPrice = customVideoPrice;
        customVideoPrice = 0;
        if (interstitial5Config == null) {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0);
            return;
        }
        if (gamePlayInterstitialAd != null && gamePlayInterstitialAd.isReady()) {
            // The listener is told the show succeeded before showAd. The context must be an
            // Activity for the cast below.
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
        customVideoConfig = config;
        customVideoListener = listener;
        logDebug(" initCustomVideo id : " + config.adzUnionIdVals);
    }

    public void reportVideoPlayed(DAUAdzBaseConfig data) {
        HashMap<String, Object> params = newReportParamsMap(data);
        params.put("platformId", maxPlatId);
        params.put("upType", 10);
        reportUpEvent(params);
    }

    @Override
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> adzConfigs) {
        // The base configs must be set first because each reset and refresh below reads them.
        super.setAdzConfigs(adzConfigs);
        resetBannerViews();
        refreshInterstitialConfig();
        resetInterstitialConfig();
        refreshVideoConfig();
        resetCustomVideoConfig();
    }

    protected void reportVideoClick(DAUAdzBaseConfig config, boolean isExchange) {
        // Sends at most one click report per show; reportShown sets the flag again.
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

    @Override
    public void setPlatformTryListener(final DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Takes the revenue and resets it to 0 before the checks, so only the first try after a
        // load gets a price.
        final double finalPrice = lastRevenue;
        lastRevenue = 0;
        if (videoConfig == null) {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo false ", 0);
            return;
        }
        // A pending splash init counts as ready; it is cleared just before showAd on the UI
        // thread.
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
                // Both prices start from the stored revenue of the matching slot. The backup price
                // is replaced by the bean's backup second bid only when the adapter's adzPlat
                // equals the bean's. For example, revenue 2.0 and bean backup 1.5 give max 2.0 and
                // backup 1.5 on a match, and 2.0 for both otherwise.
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
                    // VIDEO reads rewardedAd2, lastRevenue and lastBannerPrice.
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
                    // VIDEO3 reads rewardedAd, customVideoEcpm and bannerPriceBean.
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

}
