package app.util;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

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
import com.common.common.UserApp;
import com.jh.adapters.AmazonManager;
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
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.report.MaxReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MaxAdsManager extends AdPlatformBase {

    private Context context;
    private static int maxPlatId = 760;
    private static int maxExchangePlatId = 805;
    private DAUBannerConfig bannerConfig;
    private MaxAppOpenAd appOpenAd;
    private DAUSplashConfig splashConfig;
    private String appOpenAdzCode;
    private DAUInterstitialConfig interstitialConfig;
    private DAUBannerListener bannerListener;
    private DAUInterstitialVideoListener interstitialListener;
    private String adUnitName;
    private String adNetworkName;
    private MessageHandler maxLoader;
    private MaxRewardedAd rewardedAd2;
    private DAUInterstitialConfig interstitial5Config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int reloadDelayMs = 30_000;

    private DAUInterstitialVideoListener customVideoListener;

    private String mainNetworkName = "VallaNia";

    private MaxPriceBean interstitialPrice;

    private MaxRewardedAd rewardedAd;
    private DAUVideoConfig customVideoConfig;

    private MaxJhBannerView bannerView;


    private boolean bannerLoaded = false;

    private boolean adLoading = false;
    private boolean autoLoadEnabled = false;


    private int adzShowCount = 1;

    private double interstitialRequestTime = System.currentTimeMillis();
    private double customVideoRequestTime = System.currentTimeMillis();
    private MaxInterstitialAd interstitialAd;
    private String interAdzCode;

    private int interRetryCount;

    private DAUInterstitialVideoListener gameInterstitialListener;


    private boolean bannerLoaded2;

    private MaxJhBannerView secondBannerView;

    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap;
    private volatile boolean interstitialLoading;
    private volatile boolean videoLoading;
    private volatile boolean customVideoLoading;
    private double interstitialRevenue;
    private double interstitialShowTime;

    private DAUColdSplashListener coldSplashListener;

    // 上传胜出价格
    public void reportWinPrice(DAUAdzBaseConfig adzConfig, MaxJhBannerView bannerAd) {
        HashMap<String, Object> map = newReportParamsMap(adzConfig);
        map.put("platformId", maxPlatId);
        if (hasBannerBackRatio()) {
            // Locale.US keeps the decimal point a dot whatever the device locale; a floor price of
            // 0 or below is sent as 0, e.g. 0.0012 becomes "0.00120000".
            map.put("winPrice", String.format(Locale.US, "%.8f", bannerAd.getFloorPrice() > 0 ? bannerAd.getFloorPrice() : 0.00));
        }
        map.put("upType", 7);
        reportUpEvent(map);
    }


    protected void reportInterstitialClick(DAUAdzBaseConfig adzBaseConfig, boolean isExchange) {
        // The full click report (upType 4) is sent only while bannerLoaded is set, and it clears
        // the flag, so a second click falls back to the short reportAdClickEvent path until the
        // flag is set again.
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
            if (adzBaseConfig.adzType == 0) {
                // The click position is attached only for ad type 0.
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
            // After a full click report, showing interstitials is turned off through UserApp.
            UserApp.setAllowShowInter(false);
            countAdShow(adzBaseConfig.adzId, 4);
        }
    }

    protected void reportAdCoverClick(String networkName, DAUAdzBaseConfig adzBaseConfig) {
        DAUAdmobChildConfig admobChildConfig = adzConfigMap.get(adzBaseConfig);
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("adzId", adzBaseConfig.adzId);
        map.put("adzCode", adzBaseConfig.adzCode);
        map.put("setId", adzBaseConfig.setId);
        map.put("flowGroupId", adzBaseConfig.flowGroupId);
        map.put("rotaId", adzBaseConfig.rotaId);
        // The MAX platform id is used when the network is AppLovin itself or when no child config
        // has been recorded yet for this ad config.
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
        // This only stores the config and listener; no ad is requested here.
        this.context =  context;
        this.interstitial5Config = adzBaseConfig;
        this.gameInterstitialListener = listener;
        logDebug(" initGamePlayInterstitial id: "+ adzBaseConfig.adzUnionIdVals);
    }


    @Override
    public boolean isPlatformShowing() {
        // Readiness here depends only on rewardedAd2.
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
        logDebug("startRquestAds");
        this.context =  context;
        maxLoader = new MessageHandler();
        String killMaxLoaderValue = AppUtil.getOnlineParamsFormLaunch("max_fail_reload_type");
        int reloadType = PriceFormatter.parseInt(killMaxLoaderValue, 2);
        // adzShowCount holds the failure reload mode rather than a show count: 1 reloads after a
        // fixed delay, 2 hands off to retryInterLoad, any other value stops reloading after a
        // failure.
        adzShowCount = reloadType;
    }

    @Override
    public void setAdPosition(int gravity, boolean slideUp, int margin) {
        logDebug("showBanner  isHighMemorySDK  mBannerTopY");
        // Both banner views are taken off their current parents before being shown again, because
        // Android rejects adding a view that already has a parent.
        removeAllBannerViews();
        detachFromParent(bannerView);
        detachFromParent(secondBannerView);
        updateExploreParams();
        if (hasBannerBackRatio()) {
            showExploreBanner(gravity);
        } else {
            showBannerAtPosition(gravity, false);
            // onAdError is what starts the banner load here, so this branch shows the container
            // first and then requests an ad.
            onAdError();
        }
    }

    @Override
    public void loadBannerPlatform(DAUBannerConfig adzBaseConfig, Context context, DAUBannerListener listener, ViewGroup bannerContainer) {
        logDebug(" initBanner id : " + adzBaseConfig.adzUnionIdVals);
        this.context =  context;
        this.bannerConfig = adzBaseConfig;
        this.bannerListener = listener;
        ensureBannerContainer(bannerContainer);
    }



    @Override
    public void setPlatformId(String tag) {


        switch (tag) {
            case "INTERSTITAL5":
                // Nothing is reported when that interstitial slot has not been configured.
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
        if (!ApplovinInitManager.getInstance().InitAtRequest()) return;
        // Nothing is loaded until init at request time is allowed and both the banner config and
        // listener are set; the banner view is created once and then reused for every load.
        if (bannerConfig == null || bannerListener == null) return;

            logDebug("max load start banner");
            if (bannerView == null) {
                bannerView = createBannerAdView(false);
            }
            DAULogger.LogDByDebug("max loadBanner");


            if (bannerView != null) {
                DAULogger.LogDByDebug(" load Banner loadRunnable " + bannerView);
                bannerView.loadAd();
                // The start time is stamped right after loadAd is issued, so it measures from the
                // request.
                bannerView.setBannerStartTime(System.currentTimeMillis());
            } else {
                DAULogger.LogE("No init Banner");
            }
    }

    @Override
    public boolean isInterstitialReady() {
        // Readiness here depends only on rewardedAd.
        if (rewardedAd != null && rewardedAd.isReady()) {
            logDebug(" isCustomVideoReady  true ");
            return true;
        } else {
            logDebug(" isCustomVideoReady  false ");
            return false;
        }
    }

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
            // An entry is skipped unless both names are present and its revenue parses to a
            // non-negative value; -1 marks a missing or unparseable revenue.
            String mediationName = PriceFormatter.parseString(map.get("network_placement"), "");
            String mediationPid = PriceFormatter.parseString(map.get("network_name"), "");
            if (TextUtils.isEmpty(mediationName) || TextUtils.isEmpty(mediationPid)) continue;
            double adRevenue = PriceFormatter.parseDouble(map.get("revenue"), -1.0);
            if (adRevenue < 0) continue;
            HashMap<String, Object> paramsMap = buildReportParams(mediationPid, mediationName, adzCode);
            if (paramsMap == null) continue;
            HashMap<String, Object> map1 = newReportParamsMap(adzBaseConfig);
            map1.putAll(paramsMap);
            // Each entry produces one upType 18 event, carrying winPrice when its placement name
            // equals successPlat and losePrice otherwise.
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
        DAULogger.LogDByDebug("DAUAdsManagerMAX initAdsSdk");

        String delayTime = LauncherDaysProvider.getOnlineConfigParams("max_initsdk_delay");

        // Any non-empty value other than "0" for max_initsdk_delay skips initialization here
        // entirely.
        if (!TextUtils.isEmpty(delayTime) && !"0".equals(delayTime)) return;
        if (!ApplovinInitManager.getInstance().initAtStart()) return;

        // The SDK is initialized at most once, as soon as any configured ad has union type 3.
        for (DAUAdzBaseConfig baseConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (baseConfig.adzUnionType == 3) {
                initMaxSdk(application);
                break;
            }
        }
    }

    public void reportAdShow(DAUAdzBaseConfig adzBaseConfig) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        map.put("platformId", maxPlatId);
        map.put("upType", 6);
        // Game parameters are attached only for ad type 1; a null config skips them.
        if (adzBaseConfig != null && adzBaseConfig.adzType == 1) {
            map.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        }
        reportUpEvent(map);
    }

    public void reportAdClose(DAUAdzBaseConfig adzBaseConfig) {
        reportUpType(adzBaseConfig, 12, maxPlatId);
    }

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
        if (!ApplovinInitManager.getInstance().InitAtRequest()) return;
        if (interstitialConfig == null || interstitialListener == null) return;

            // The interstitial object and its listeners are created once and then reused, so later
            // calls only reload; the Amazon hookup below runs only on that first creation.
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
                        // Clicks are reported only for the AppLovin and exchange networks; for
                        // other mediated networks only the listener hears about the click.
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
                        // A failed display starts a fresh load right away, before the failure is
                        // reported.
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
                        // Clearing the loading flag on failure as well as on success lets the next
                        // load request start.
                        interstitialLoading = false;
                        reportInterstitialLoad(interstitialConfig, false);
                        reportLoadFailed(interstitialConfig, false, error.getCode(), error.getMessage(), interstitialRequestTime);
                        reportAdRequest(interstitialConfig);
                        reportLoadTime(interstitialConfig, interstitialRequestTime);
                        interstitialListener.onAdLoadFailed(interstitialConfig.adzCode, " Inters onAdLoadFailed :   s : " + adUnitId + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                        // 1: 固定延时后重新加载, 2: 交给重试逻辑
                        if (adzShowCount == 1) {
                            // Each load failure in mode 1 posts exactly one reload to the main
                            // looper after reloadDelayMs, so a unit that keeps failing is retried
                            // every 30 seconds with no upper limit; modes other than 1 and 2 never
                            // reload after a failure.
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
                        // A successful load resets the retry counter so the retry logic starts
                        // again from zero after the next failure.
                        interRetryCount = 0;
                        // interAdzCode holds the network name of the loaded ad, and the click and
                        // display callbacks use it to choose between the MAX and exchange platform
                        // ids.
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

                        // This entry is what reportAdCoverClick later reads to get the child
                        // platform ids for this interstitial.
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
                            // A price is reported only when the filter allows it and revenue is
                            // positive; a zero or negative revenue skips the price report but
                            // still reaches the revenue bean below.
                            if (enableReport && ad.getRevenue()>0 ) {
                                // Revenue arrives in currency units and is scaled to micros before
                                // formatting, e.g. 0.0025 becomes 2500.
                                String adPrice = PriceFormatter.formatMicros(ad.getRevenue() * 1000000);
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
                            // interstitialPrice stays null until the first successful load, so
                            // second prices are reported as 0 until then.
                            adsRevenueBean.setSecond_price_max(interstitialPrice == null ? 0 : interstitialPrice.getSecondBidPrice());
                            adsRevenueBean.setSecond_price_backup(interstitialPrice == null ? 0 : interstitialPrice.getSecondBidPriceBackUp());
                            String creativeId = ad.getCreativeId();
                            if (creativeId != null) {
                                adsRevenueBean.setCreativeId(creativeId);
                            }
                            adsRevenueBean.setJhAdzCode(ShowAdsManager.getInstance().resolveExpectAdzCode(interstitialConfig.adzCode));
                            // The revenue bean is always sent, whatever enableReport is; the flag
                            // is passed along so the receiver decides.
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
                // This branch is reached only if the interstitial could not be created above.
                DAULogger.LogDByDebug("interstitialAd is null");
            }
    }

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
        // An empty or null creative id is sent as "UNKNOWN" so the field is never blank.
        map.put("creative_id_third", TextUtils.isEmpty(creativeId) ? "UNKNOWN" : creativeId);
        AdsUtil.getInstance().updateSceneAdzCode(map, 22, adzBaseConfig.adzCode);
        map.putAll(AdEventReporter2.getInstance().buildGameParams(adzBaseConfig.adzCode));
        reportEvent(map, adzBaseConfig.adzUnionIdVals, 22);
    }


    @Override
    public boolean isNativeReady() {
        logDebug("showColdSplash");
        // Returns false with no callback when the app open ad or listener is missing; only a
        // not-ready ad tells the listener about the failure.
        if (appOpenAd == null || coldSplashListener == null) return false;
        if (!appOpenAd.isReady()) {
            coldSplashListener.onShowAdFailed("cold splash ad not ready");
            return false;
        }
        appOpenAd.showAd();
        // The show timeout is armed only after showAd has been called.
        sendShowTimeout(15, appOpenAdzCode, splashConfig);
        return true;
    }

    protected void reportInterstitialLoad(DAUAdzBaseConfig adzBaseConfig, boolean isExchange) {
        HashMap<String, Object> map = newReportParamsMap(adzBaseConfig);
        if (isExchange) {
            map.put("platformId", maxExchangePlatId);
            map.put("isSubPlat", 3);
            map.put("pPlatId", maxPlatId);
        }else {
            map.put("platformId", maxPlatId);
        }
        // Loads are counted with kind 1, while clicks use kind 4.
        countAdShow(adzBaseConfig.adzId, 1);
        map.put("upType", 1);
        reportUpEvent(map);
    }
}
