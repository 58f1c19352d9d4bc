package app.util;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.adv.constant.ReportConstant;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxAppOpenAdManager;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Show timeouts for each slot are delivered as main-looper messages; the "what" code picks the
 * slot in MessageHandler.handleMessage, and isAdAvailable arms code 14.
 */
public class MaxAdsManager extends AdPlatformBase {
    /**
     * Platform ids used in timeout reports: MessageHandler.platformIdOf picks one of these two by
     * network name. maxPlatId is also stamped on every video revenue record, whatever network
     * served the ad.
     */
    private static int maxPlatId = 760;
    private static int exchangePlatId = 805;

    private String adNetworkName;

    private DAUSplashConfig splashConfig;
    private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap;

    private int failCount;
    private int adPosition;

    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd rewardedAd2;
    private MaxInterstitialAd gamePlayInterstitialAd;
    private DAUVideoConfig videoConfig;
    private DAUVideoConfig customVideoConfig;
    private DAUInterstitialConfig interstitialConfig;
    private DAUInterstitialConfig interstitial5Config;

    private MaxPriceBean lastBannerPrice;
    private DAUInterstitialVideoListener videoListener;
    private DAUInterstitialVideoListener customVideoListener;

    private Context context;
    private MaxInterstitialAd interstitialAd;
    private String interAdzCode;
    private boolean adLoading = false;

    private String gamePlayUnionId;
    private String videoNetworkName;
    private int adzShowCount = 1;
    private double videoRequestTime = System.currentTimeMillis();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay before reloading the video after a failed load while adzShowCount is 1: 30000 ms = 30
     * s.
     */
    private int reloadDelayMs = 30000;

    private boolean splashInitPending;
    private DAUBannerConfig bannerConfig;
    private DAUBannerListener bannerListener;
    private double interstitialRevenue;
    private double customVideoPrice;
    private double lastRevenue;
    private double customVideoEcpm;

    private volatile boolean customVideoLoaded;
    private long lastLoadTime;
    private final int bannerShowDelayMs;
    private DAUSplashConfig splashConfig2;
    private String customVideoId;
    private String appOpenAdzCode;


    @Override
    public void onAdCancelled() {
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
                // This slot reports customVideoPrice, not interstitialRevenue.
                return (interstitial5Config == null || gamePlayInterstitialAd == null || !gamePlayInterstitialAd.isReady()) ?0.0 : customVideoPrice;
            case "VIDEO":
               // lastRevenue is written by the video onAdLoaded callback.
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
        // The ad object and its listeners are built once, on the first call with both videoConfig
        // and videoListener set; later calls only reload it.
        if (videoConfig != null && videoListener != null) {
            if (rewardedAd2 == null) {
                rewardedAd2 = MaxRewardedAd.getInstance(videoConfig.adzUnionIdVals);
                rewardedAd2.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        MaxFetcherHelper.getInstance().registerAd(maxAd);
                        // A successful load clears the failure count and refreshes the stored
                        // price that getAdRate("VIDEO") returns.
                        customVideoLoaded = false;
                        logDebug(" Video toString : " + maxAd.toString());
                        removeCachedAdzCode(videoConfig);
                        splashInitPending = true;
                        failCount = 0;
                        lastRevenue = maxAd.getRevenue();
                        videoNetworkName = maxAd.getNetworkName();

                        logDebug(" Video onAdLoaded networkName: " + videoNetworkName);
                        videoListener.onAdLoad(videoConfig.adzCode);
                        // Load events go out with the exchange flag only for the two known
                        // networks; other networks still get the request and fill-time reports
                        // below.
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
                        // Replaces any earlier child config stored for this video slot.
                        adzConfigMap.put(videoConfig, maxVirtualConfig);
                        int platformId = getPlatformId(maxVirtualConfig);
                        int adzPlat = getAdzPlat(maxVirtualConfig);

                        // Kept for the revenue listener, which reads the second bid prices from
                        // it.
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
                        // Retry depends on adzShowCount: 1 reloads after reloadDelayMs on the main
                        // thread, 2 hands off to retryVideoLoad, any other value stops retrying.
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
                            // Cancels the pending show timeout (code 1) for the video slot. This
                            // happens only for the two known networks; for any other network the
                            // message is left queued.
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
                        // A failed show triggers an immediate reload before the failure is
                        // reported.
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
                        // When the slot is split, neither the reward nor the completion callback
                        // fires here.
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
                            // The eCPM callback fires for every paid event, including zero revenue
                            // and revenue that the price filter rejects.
                            AdsManager.getInstance().ecpmCallBack(videoConfig.adzType, revenue);

                            boolean canRecord = AdsUtil.canReportPurchase(revenue, AdsUtil.getAdzPlatByName(platName), videoConfig.priceFilterMap);
                            String reportPid = MaxAdRevenueUtil.getReportPid(ad, videoConfig, false);
                            // Price is reported only when the filter allows it and revenue is
                            // positive.
                            if (canRecord && ad.getRevenue() > 0) {
                                // Revenue is in currency units; scaled to micros, for example
                                // 0.0025 becomes 2500.
                                double revenueMicros = ad.getRevenue() * 1000000d;
                                String price = PriceFormatter.formatPrice(revenueMicros);
                                if (AdsNetWorkNameUtil.isMaxApplovin(platName)) {
                                    reportShowPrice(videoConfig, price, 1, false, getCreativeIdByConfig(videoConfig));
                                } else if (AdsNetWorkNameUtil.isMaxApplovinExchange(platName)) {
                                    reportShowPrice(videoConfig, price, 1, true, getCreativeIdByConfig(videoConfig));
                                } else {
                                    // Networks other than the two known ones report through
                                    // MaxReportManager under the bidding pid.
                                    MaxReportManager.getInstance().reportPrice(reportPid, price, videoConfig.adzUnionIdVals, getCreativeIdByConfig(videoConfig));
                                }
                            }
                            ReportAppPurchaseManager.AdsRevenueBean t = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId, videoConfig.adzCode, platName);
                            t.setPrecisionTypeStr(ad.getRevenuePrecision());
                            boolean isMaxPlat = AdsNetWorkNameUtil.isMaxMainNetWorkName(platName);
                            // Before any load has set lastBannerPrice, both second prices are sent
                            // as 0.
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
                // Registered only once, right after the ad object and its listeners are created.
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

    class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        private int platformIdOf(String networkName) {
            if (AdsNetWorkNameUtil.isMaxApplovin(networkName)) {
                return maxPlatId;
            }
            if (AdsNetWorkNameUtil.isMaxApplovinExchange(networkName)) {
                return exchangePlatId;
            }
            // -1 marks an unknown network; handleTimeout then sends nothing.
            return -1;
        }

        private void handleTimeout(DAUAdzBaseConfig adzCode, String networkName) {
            int platformId = platformIdOf(networkName);
            // A timeout is reported only when the network is known and the slot config is still
            // set.
            if (platformId > 0 && adzCode != null) {
                reportAdEvent(ReportConstant.AD_EVENT_SHOW_TIMEOUT, adzCode);
                reportPlatformUpload(adzCode, platformId);
            }
        }

        // Each message code is the show timeout of one ad slot.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
