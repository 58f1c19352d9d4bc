/*
 * Connects the Pangle interstitial SDK to the DAUInterstitialAdapter contract. startRequestAd
 * reads an app key and placement from the config, asks PangleJHInitManager to initialize the SDK,
 * resets per-request state and starts a load whose result arrives in loadListener. On a load, the
 * listener reads the winning eCPM info, can reject a low price in waterfall mode, looks up virtual
 * ids for the winning placement and fills extraReportParameter before it reports success. The ad
 * is kept in pagInterstitialAd, which isLoaded, startShowAd and onFinishClearCache all use, and
 * revenue callbacks go on to reportAdRevenue.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.PriceFormatter;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class PangleJHInterAdapter extends DAUInterstitialAdapter {

    public final static int ADPLAT_ID = 393;
    public final static int ADPLAT_C2S_ID = 439;
    /**
     * Set in onAdLoaded before the revenue checks, so a load that then fails still leaves this
     * reference set until onFinishClearCache clears it.
     */
    private PAGInterstitialAd pagInterstitialAd;

    public PangleJHInterAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adzListener) {
        super(ctx, adzConfig, adPlatConfig, adzListener);
    }

    /**
     * jhId is set to the requested pid, and childPlacementId to the winning placement; together
     * they key the virtual-id lookup in onAdLoaded.
     */
    private String jhId, childPlacementId;
    /**
     * Parsed winning revenue, reset to 0 at the start of each request; a revenue string that
     * cannot be parsed also gives 0.
     */
    private double ecpm = 0;
    /**
     * Stays null when the lookup finds nothing; the platform-id setters then add no extra
     * parameters.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * In bidding mode, a winning network of "pangle" turns data reporting on, and any other
     * network turns it off. The bidding flag comes from mVirIds.bidding either way, so network "x"
     * with bidding 1 gives canReportData false and canReportBidding true. With no virtual ids,
     * canReportBidding is left as it is for "pangle" but set to false for other networks.
     */
    private void setBidPlatformId(String agnName) {
        if (TextUtils.equals(agnName,"pangle")) {
            if (mVirIds == null) {
                canReportData = true;
                return;
            }
            canReportData = true;
            canReportBidding = mVirIds.bidding == 1;
            extraReportParameter.put("platformId",mVirIds.platformId);
            extraReportParameter.put("adzPlat",mVirIds.adzPlat);
            extraReportParameter.put("adIdVals",mVirIds.virId);
            extraReportParameter.put("isSubPlat",getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            canReportBidding = mVirIds.bidding == 1;
            extraReportParameter.put("platformId",mVirIds.platformId);
            extraReportParameter.put("adzPlat",mVirIds.adzPlat);
            extraReportParameter.put("adIdVals",mVirIds.virId);
            extraReportParameter.put("isSubPlat",getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }


    /**
     * The waterfall form only acts when the winner is "pangle": it fills the parameters if virtual
     * ids exist and reports the request. For any other network it only turns data reporting off
     * and does not report the request.
     */
    private void setWFPlatformId(String agnName) {
        if (TextUtils.equals(agnName,"pangle")) {
            if (mVirIds == null) {
                canReportData = true;
                reportRequestAd();
            }else {
                canReportData = true;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
            }
        }else {
            canReportData = false;
        }
    }

    /**
     * onInitSucceed clears it for each new request, and the getter returns this same map rather
     * than a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }
    private void log(String msg) {
        // The log prefix shows whether this instance runs in bidding (C2S) or waterfall mode.
        DAULogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------PangleJH C2S Inter " : adPlatConfig.platId + "------PangleJH Inter ") + msg);
    }

    //广告加载监听
    private PAGInterstitialAdLoadCallback loadListener = new PAGInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            // Callbacks that arrive after a timeout, or when the Activity is finishing, are
            // dropped; ctx is cast to Activity, so it must be one.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onAdLoaded ");
            if (ad == null) {
                log(" ad is null");
                // Waterfall failures report the request before they notify the failure, while
                // bidding failures skip that report; the same pattern repeats in each failure
                // branch below.
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999,"ad is null");
                return;
            }

            pagInterstitialAd = ad;
            pagInterstitialAd.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log("onAdDismissed");
                    notifyCloseAd();
                }

                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                    int errorCode = 0;
                    String msg = "onAdShowFailed";
                    if (pagErrorModel != null) {
                        errorCode = pagErrorModel.getErrorCode();
                        msg = " onAdShowFailed " + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
                    }
                    log(msg);
                    notifyShowAdError(errorCode, msg);
                }

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                    log(" onAdReturnRevenue " + pagAdEcpmInfo);
                    if (pagAdEcpmInfo == null) return;

                    // The revenue string is parsed with 0.0 as default; a value that is not
                    // positive falls back to getAdPrice, so 0 becomes the configured price.
                    double eCPM = PriceFormatter.parseDouble(pagAdEcpmInfo.getRevenue(), 0.0);
                    double price = eCPM > 0 ? eCPM : getAdPrice().doubleValue();
                    reportAdRevenue(pagAdEcpmInfo, price);
                }
            });
            PAGRevenueInfo pagInterstitialAdRevenueInfo = pagInterstitialAd.getPAGRevenueInfo();
            if (pagInterstitialAdRevenueInfo == null) {
                log(" revenueInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999,"revenueInfo is null");
                return;
            }
            // Only the winning eCPM entry is used for pricing and for the network and placement
            // lookup.
            PAGAdEcpmInfo pagAdEcpmInfo = pagInterstitialAdRevenueInfo.getWinEcpm();
            if (pagAdEcpmInfo == null) {
                log(" ecpmInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999,"ecpmInfo is null");
                return;
            }
            log(" onAdLoaded adSourceName " + pagAdEcpmInfo.getAdnName() + " adSourceId " + pagAdEcpmInfo.getPlacement() + " ecpm " + pagAdEcpmInfo.getRevenue() + " isBiddingNetwork " + pagAdEcpmInfo.getBiddingType() + " jhID " + pagAdEcpmInfo.getAdUnit());
            log(" onAdLoaded getCpm " + pagAdEcpmInfo.getCpm() + " getCurrency " + pagAdEcpmInfo.getCurrency() + " getAdFormat " + pagAdEcpmInfo.getAdFormat() + " getPrecision " + pagAdEcpmInfo.getPrecision());
            ecpm = PriceFormatter.parseDouble(pagAdEcpmInfo.getRevenue(), 0.0);
            // The floor check applies only in waterfall mode with reqOpzRule 777 and ensure not 1.
            // With ecpm 0.5 and a floor of 1.0, the request is reported and then failed.
            if (!isBidding() && ecpm < getBidOrWfFloorPrice() && adzConfig.reqOpzRule == 777 && adPlatConfig.ensure != 1) {
                reportRequestAd();
                notifyRequestAdFail(-999," ecpmInfo below price ");
                return;
            }
            childPlacementId = pagAdEcpmInfo.getPlacement();
            mVirIds = BiddingReportManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);
            // Bidding success passes the parsed ecpm as the bid price and reports union bid
            // success. Waterfall success relies on setWFPlatformId, which may report the request
            // itself, and notifies without a price.
            if (isBidding()) {
                setBidPlatformId(pagAdEcpmInfo.getAdnName());
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }else {
                setWFPlatformId(pagAdEcpmInfo.getAdnName());
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onError(@NonNull PAGErrorModel pagErrorModel) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String error = "onError";
            if (pagErrorModel != null) {
                error = " onAdLoadFailed 请求失败 code:" + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
            }
            log(error);
            if (!isBidding()){
                reportRequestAd();
            }
            notifyRequestAdFail(pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
        }
    };

    @Override
    protected int getMediationType() {
        return 581;
    }

    @Override
    public boolean isLoaded() {
        // A non-null reference alone is not enough; the SDK must also say the ad is ready.
        return pagInterstitialAd != null && pagInterstitialAd.isReady();
    }

    @Override
    public double getSDKPrice() {
        // A negative ecpm is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Dropping the reference makes isLoaded false and stops startShowAd from showing.
        if (pagInterstitialAd != null) {
            pagInterstitialAd = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        //获取平台配置后台的字段
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) return false;
        String appkey = adIdVals[0];
        String pid = adIdVals[1];
        log("appkey : " + appkey);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Loading starts only inside the init callback, so returning true means the request was
        // started, not that an ad is loaded.
        PangleJHInitManager.getInstance().initSDK(ctx, appkey, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start load");
                //加载插屏
                extraReportParameter.clear();
                ecpm =  0;
                jhId = pid;
                mVirIds = null;
                PAGInterstitialRequest request = new PAGInterstitialRequest(ctx);
                PAGInterstitialAd.loadAd(pid, request, loadListener);
                // Bidding requests report both child and union bid requests; waterfall requests
                // report only the union request, and the plain request report is left to the load
                // outcome.
                if (isBidding()){
                    reportChildBidRequest();
                    reportUnionBidRequest();
                }
                else {
                    reportUnionRequest();
                }
                setRotaRequestTime();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        return true;

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pagInterstitialAd != null && pagInterstitialAd.isReady()) {
                    log(" showInterstitial ");
                    pagInterstitialAd.show((Activity) ctx);
                }
            }
        });

    }

    /**
     * Writing the guard as !(price > 0) rejects zero, negative and NaN prices. The bean carries
     * platform, adzone, rotation and second-price context for the Pangle purchase report.
     */
    public void reportAdRevenue(PAGAdEcpmInfo pagAdEcpmInfo, double price) {
        if (pagAdEcpmInfo == null || !(price > 0)) return;
        String network = pagAdEcpmInfo.getAdnName();
        ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(price, adPlatConfig.platId, adzConfig.adzCode, network);
        bean.setPrecisionTypeStr(pagAdEcpmInfo.getPrecision());
        bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        bean.setSecond_price_max(getMaxSecondPrice());
        bean.setSecond_price_backup(getMaxSecondPriceBackUp());
        fillAdQualityReportContext(bean);
        ReportAppPurchaseManager.getInstance().reportPangleAppPurchase(bean);

        // The price is scaled by a million before formatting, so 2.5 is formatted from 2500000.
        // Only a "pangle" winner gets reportAdvPrice, while the union price is reported for every
        // network.
        String adPrice = PriceFormatter.formatPrice(price * 1000000);
        if (TextUtils.equals(network, "pangle")){
            reportAdvPrice(adPrice,1);
        }
        reportUnionAdvPrice(adPrice);
    }

}
