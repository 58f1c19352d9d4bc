package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jh.adapters.AmazonManager;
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
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.AdsPublicReportUtil;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxAdsManager extends AdPlatformBase {
    private static volatile MaxAdsManager instance;
    private static int maxPlatId = 760;
    private static int exchangePlatId = 805;
    private Context context;
    private DAUBannerListener bannerListener;
    private MaxJhBannerView bannerView;  // 第一个广告
    private MaxJhBannerView secondBannerView;
    private String mainNetworkName = "VallaNia";
    private DAUVideoConfig videoConfig;
    private DAUVideoConfig customVideoConfig;
    private String customVideoId;
    private String videoNetworkName;
    private boolean bannerEnabled;
    private String bannerAdzUnionId = "";
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();
    private long customVideoShowTime;
    private volatile boolean bannerActive;
    private int bannerHeightPx;
    private int adPosition;
    private double lastRevenue;
    private DAUInterstitialConfig interstitialConfig;
    private DAUInterstitialConfig interstitial5Config;
    private String interAdzCode;
    private DAUInterstitialVideoListener interstitialListener;
    private FullScreenViewUtil fullScreenViewUtil;
    private DAUBannerConfig bannerConfig;
    private DAUSplashConfig splashConfig2;
    private String gamePlayUnionId;

    /**
     * Prefers whichever banner has loaded. If neither has loaded it returns bannerView. If both
     * have loaded the higher eCPM wins, and a tie goes to bannerView. Both views must already
     * exist.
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
     * Returns null when the config has no entry, and "" only when the map itself is null.
     */
    private String getCreativeIdByConfig(DAUAdzBaseConfig adzBase) {
        if (creativeIdMap != null) {
            return creativeIdMap.get(adzBase);
        }
        return "";
    }

    /**
     * Main-network revenue is reported as price "0" and excluded from purchase upload until the
     * banner has had its show callback. The upload flag passed at the end is isCanPurchase &&
     * !isInvalidPrice.
     */
    private void reportAdRevenue(MaxAd ad, DAUAdzBaseConfig adzBase, @NonNull MaxJhBannerView adView) {
        printPriceLog(adzBase.adzCode);
        String networkName = ad.getNetworkName();
        AdsManager.getInstance().ecpmCallBack(adzBase.adzType, ad.getRevenue());
        // 是否能上传purchase
        boolean isCanPurchase = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), adzBase.priceFilterMap);
        // 主网络未收到展示回调时价格无效
        boolean isInvalidPrice = !adView.isBannerShowCallback() && TextUtils.equals(mainNetworkName, networkName);
        String adUnitId = MaxAdRevenueUtil.getReportPid(ad, adzBase, false);

        if (isCanPurchase && ad.getRevenue() > 0) {
            // Revenue arrives in dollars and is sent in micro-dollars, e.g. 0.0025 * 1000000 =
            // 2500.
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
        
        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(),
                maxPlatId, adzBase.adzCode, networkName);
        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        adsRevenueBean.setInvalidRevenue(!adView.isBannerShowCallback());
        adsRevenueBean.setCreativeIdPrimary(adView.getCreativeId());
        adsRevenueBean.setShowType(adView.getShowType());
        // Second prices default to 0.0 when no price bean was stored on load.
        adsRevenueBean.setSecond_price_max(adView.getBannerShowPlatJhPriceBean() == null ? 0.0 : adView.getBannerShowPlatJhPriceBean().getSecondBidPrice());
        adsRevenueBean.setSecond_price_backup(adView.getBannerShowPlatJhPriceBean() == null ? 0.0 : adView.getBannerShowPlatJhPriceBean().getSecondBidPriceBackUp());
        adsRevenueBean.setRotaMessage(adzBase.setId, adzBase.flowGroupId, adzBase.rotaId);

        String creativeId = ad.getCreativeId();
        if (creativeId != null) {
            adsRevenueBean.setCreativeId(creativeId);
        }

        // Main-network creative ids come from the per-config map filled by the review listener.
        // Other networks look theirs up by the reported unit id.
        if (AdsNetWorkNameUtil.isMaxMainNetWorkName(networkName)) {
            adsRevenueBean.setCreativeIdSdk(getCreativeIdByConfig(adzBase));
        } else {
            adsRevenueBean.setCreativeIdSdk(MaxReportManager.getInstance().getCreativeId(adUnitId));
        }

        ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isCanPurchase && !isInvalidPrice);
    }

    // 创建 Banner 视图并注册请求、展示、收益回调
    private MaxJhBannerView createBannerAdView(boolean isExplore) {
        bannerAdzUnionId = bannerConfig.adzUnionIdVals;
        int height;
        MaxAdViewConfiguration configuration;
        // Portrait uses the activity's full-width adaptive size. Landscape uses a fixed 360 dp
        // width, which createLayoutParams matches. context must be an Activity for the casts here.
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
        // Explore banners carry a separate plat id from the main banner's 760.
        adView.setPlatId(isExplore ? 76001 : 760);
        adView.setBannerRequestListener(new MaxJhBannerView.BannerRequestListener() {
            @Override
            public void requestTimeOut() {
                // Timeouts count as failures and are reported only in double-banner mode. The
                // retry is scheduled in every mode.
                if (isDoubleBannerMode()) {
                    adView.addRequestFailureCount();
                    reportRequestTimeout(bannerConfig);
                }
                logDebug(" createBannerAdView requestTimeOut " + String.valueOf(adView));
                scheduleBannerRequest(adView, true);
            }
        });
        adView.setExploreBanner(isExplore);
        adView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                // Explore banners keep their creative id on the view only, so creativeIdMap holds
                // the main banner's id for bannerConfig.
                if (!adView.isExploreBanner()) {
                    putCreativeId(bannerConfig, creativeId);
                }
                adView.setCreativeId(creativeId);
            }
        });
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                MaxFetcherHelper.getInstance().trackMaxAd(ad);
                logDebug(" Banner onAdClicked : " + String.valueOf(adView));
                bannerListener.onClickAd();
                if (AdsNetWorkNameUtil.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportAdClick(bannerConfig, false);
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportAdClick(bannerConfig, true);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                logDebug(" Banner onAdCollapsed : " + adView.getPlatId());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                MaxFetcherHelper.getInstance().trackMaxAd(ad);
                logDebug(" Banner onAdDisplayFailed : " + String.valueOf(adView));
                reportShowFailed(bannerConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxFetcherHelper.getInstance().trackMaxAd(ad);
                logDebug(" Banner onAdDisplayed : adView " + String.valueOf(adView));
                adView.setBannerShowCallback(true);
                reportBannerRevenue(bannerConfig, adView);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                logDebug(" Banner onAdExpanded " + adView.getPlatId());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxFetcherHelper.getInstance().trackMaxAd(ad);
                logDebug(" Banner onAdHidden : adView " + String.valueOf(adView));
                // Cleared before reporting so the next load does not report this revenue again.
                adView.setRefreshNeedReportAdsRevenue(false);
                reportBannerRevenue(bannerConfig, adView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logDebug(" Banner onAdLoadFailed : " + String.valueOf(adView));
                adView.setLoadBanner(false);
                adView.addRequestFailureCount();
                setBannerCallbacks(bannerConfig, adView);
                reportRequest(bannerConfig, false);
                reportLoadFailed(bannerConfig, false, error.getCode(), error.getMessage(), adView.getBannerStartTime());
                reportWinPrice(bannerConfig, adView);
                reportLoadTime(bannerConfig, adView.getBannerStartTime());
                bannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + error.getCode());
                scheduleBannerRequest(adView, false);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxFetcherHelper.getInstance().trackMaxAd(ad);
                logDebug(" onAdLoaded maxAd " + ad);
                logDebug(" Banner onAdLoaded adView: " + String.valueOf(adView));
                if (!adView.isExploreBanner()) {
                    markBannerLoaded(bannerConfig);
                }
                onBannerLoaded(adView, ad);
                // A revenue left pending from the previous refresh is reported before the new
                // load's callbacks and price bean replace the view's state.
                if (adView.isRefreshNeedReportAdsRevenue()) {
                    adView.setRefreshNeedReportAdsRevenue(false);
                    reportBannerRevenue(bannerConfig, adView);
                }
                setBannerCallbacks(bannerConfig, adView);
                // With banners disabled, a load still reports but stays hidden. Single mode shows
                // only the main banner. Double mode only updates placement while bannerActive is
                // set.
                if (!bannerEnabled) {
                    adView.setVisibility(View.GONE);
                    hideBannerView(adView);
                } else if (!isDoubleBannerMode()) {
                    if (!adView.isExploreBanner()) {
                        DAULogger.LogDByDebug("max loaded显示Banner");
                        showBanner(adPosition);
                    }
                } else if (bannerActive) {
                    updateBannerShow(adPosition);
                }
                if (AdsNetWorkNameUtil.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportRequest(bannerConfig, false);
                    reportLoaded(bannerConfig, false, adView.getBannerStartTime());
                    // In double mode, and for explore banners, no shown event is sent on load.
                    if (!isDoubleBannerMode() && !adView.isExploreBanner()) {
                        reportShown(bannerConfig, false);
                    }
                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportRequest(bannerConfig, true);
                    reportLoaded(bannerConfig, true, adView.getBannerStartTime());
                    if (!isDoubleBannerMode() && !adView.isExploreBanner()) {
                        reportShown(bannerConfig, true);
                    }
                }
                String maxBiddingReportPid = BiddingReportManager.getInstance()
                        .getMaxBiddingReportPid(adView.getmBannerLoadName(), ad.getNetworkPlacement(), bannerConfig,
                        bannerConfig.adzUnionIdVals, false);
                DAUAdmobChildConfig childConfig = getMaxVirtualConfig(maxBiddingReportPid, ad.getAdUnitId());
                reportChildConfig(childConfig, maxBiddingReportPid, ad.getAdUnitId());
                reportWinPrice(bannerConfig, adView);
                reportFillTime(bannerConfig, adView.getBannerStartTime());
                MaxPriceBean maxPriceBean = AdsUtil.getInstance()
                        .getMaxPriceBean(ad, bannerConfig, false, getPlatformId(childConfig), getAdzPlat(childConfig),
                        ad.getRevenue());
                adView.setBannerShowPlatJhPriceBean(maxPriceBean);
                reportBiddingSuccess(maxPriceBean.getMaxPriceSuccessPlat(), maxBiddingReportPid, bannerConfig);
                // In single mode the start time restarts at each main-banner load, so the next
                // refresh's load and fill times are measured from here.
                if (!isDoubleBannerMode() && !adView.isExploreBanner()) {
                    adView.setBannerStartTime(System.currentTimeMillis());
                }
                bannerListener.onReceiveAdSuccess();
                bannerListener.onShowAd();
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd revenueAd) {
                MaxFetcherHelper.getInstance().trackMaxAd(revenueAd);
                logDebug("max 价格回调 onAdRevenuePaid " + revenueAd);
                // Runs on the main thread 2000 ms after the revenue callback. Main-network revenue
                // is reported here only if the show callback has already arrived. Otherwise it
                // waits for reportBannerRevenue from onAdDisplayed or a later refresh.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adView.setBannerRevenueCallback(true);
                        adView.setMaxBannerRevenueAd(revenueAd);
                        MaxAd ad = revenueAd;
                        if (ad != null) {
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
        // The height is converted from dp to px and shared by every banner; the most recently
        // created view sets it for createLayoutParams.
        bannerHeightPx = AppLovinSdkUtils.dpToPx(context, height);
        adView.setExtraParameter("adaptive_banner", "true");
        AmazonManager.getInstance().addMaxAmazonBanner(context, bannerConfig, adView);
        return adView;
    }

    private void reportPlatformEvent(DAUAdzBaseConfig config, int upType, int platformId) {
        HashMap<String, Object> map = newReportParamsMap(config);
        map.put("platformId", platformId);
        map.put("upType", upType);
        reportUpEvent(map);
    }

    private HashMap<String, Object> newMediationReportParamsMap(DAUAdzBaseConfig config) {
        return AdsPublicReportUtil.newMediationEventReportParamsMap(config, 760);
    }

    private void reportUpEvent(HashMap<String, Object> map) {
        reportEventCallback(map, null, -1);
    }

    /**
     * Maps negative values to 0.0 and leaves everything else unchanged.
     */
    private double clampNonNegative(double d) {
        return d < 0.0 ? 0.0 : d;
    }

    /**
     * Events without a mediationType whose param is a reflect type are delayed onto the report
     * thread and get reflect params first. All others are sent at once. reportUpEvent passes -1.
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

    private void uploadEventCallback(HashMap<String, Object> map, String type, int param) {
        if (map.get("mediationType") == null && AdsTestUtils.isReflectUpType(param)) {
            MaxFetcherHelper.getInstance().runOnReportThread(() -> {
                addReflectParams(map, type, param);
                AdEventReporter2.getInstance().uploadAdEvent(map);
            }, AdsTestUtils.reflectReportDelayMs, param);
        } else {
            AdEventReporter2.getInstance().uploadAdEvent(map);
        }
    }

    /**
     * Codes are matched exactly and case-sensitively. Empty or unknown codes give null.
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
     * Unknown or empty codes give "", but a known code returns its field as is, which may be null.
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
     * customVideoShowTime is in seconds. For example, shown at 1000 and closed at 1015 gives 15.
     * Zero means no show is pending; it is reset so the close time is reported once per show.
     */
    private void reportInterstitialShow(DAUAdzBaseConfig adzConfig) {
        int adShowTm = PriceFormatter.toInt(System.currentTimeMillis() / 1000 - customVideoShowTime, 0);
        DAULogger.LogDByDebug("插屏视频展示时间：" + customVideoShowTime + " 展示时长 (秒) ：" + adShowTm);
        // 上报广告关闭时间
        if (customVideoShowTime == 0 || adShowTm < 0) {
            return;
        }
        customVideoShowTime = 0;
        reportCloseTime(adzConfig, adShowTm);
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static AdPlatformBase getInstance() {
        if (instance == null) {
            instance = new MaxAdsManager();
        }
        return instance;
    }

    /**
     * Only main-network revenue is reported here; other networks go through onAdRevenuePaid
     * directly. Both a revenue callback and a stored ad are required.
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
            // Flags are cleared before reporting, so a later call from onAdDisplayed, onAdHidden
            // or onAdLoaded cannot report the same revenue twice.
            adView.setBannerRevenueCallback(false);
            adView.setRefreshNeedReportAdsRevenue(false);
            reportAdRevenue(maxBannerRevenueAd, adConfig, adView);
            // Cleared only after reportAdRevenue, because that method reads the show flag to
            // decide whether the price is invalid.
            adView.setBannerShowCallback(false);
        }
    }

    /**
     * Falls back to 41 when no child config was found.
     */
    private int getAdzPlat(DAUAdmobChildConfig config) {
        if (config == null) {
            return 41;
        }
        return config.adzPlat;
    }

    /**
     * Returns null when any argument is empty, or when a non-AppLovin network has no matching
     * child config or that config is not bidding. Exchange and bidding networks are marked as
     * sub-platforms of maxPlatId.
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
     * Portrait spans the parent's width. Landscape uses 360 dp to match the adaptive width.
     * Position 1 aligns to the bottom, with an extra bottom margin for Google networks. Position 2
     * aligns to the top. Any other value aligns to the bottom.
     */
    private RelativeLayout.LayoutParams createLayoutParams(String networkName) {
        RelativeLayout.LayoutParams params;
        boolean isPortraite = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortraite) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightPx);
        } else {
            params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 360.0F), bannerHeightPx);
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
}
