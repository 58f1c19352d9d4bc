/*
 * Loads a Pangle mediation banner, records which ad network won and at what price, and shows the
 * banner inside the host container. startRequestAd splits the configured "appkey,pid" pair and
 * starts SDK init through PangleJHInitManager when needed. Once init is done, it resets
 * per-request state and starts the load. loadListener then stores the ad, looks up virtual ids for
 * the winning child placement, fills extraReportParameter and notifies success or failure.
 * startShowAd later wraps the stored banner view in a centered layout, and onFinishClearCache
 * destroys it; revenue callbacks reach reportAdRevenue.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.util.DisplayUtils;
import app.util.PriceFormatter;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class PangleJHBannerAdapter extends DAUBannerAdapter {
    private PAGBannerAd pagBannerAd;
    public static final int ADPLAT_ID = 393;
    // 继承聚合广告sdk的id
    @Override
    protected int getMediationType() {
        // Also reported as "isSubPlat" in extraReportParameter whenever virtual ids are found for
        // the winning placement.
        return 581;
    }

    // 子平台的 c2s id
    public static final int ADPLAT_C2S_ID = 439;

    private View bannerView;
    private String childPlacementId;
    private String jhId;

    /**
     * Revenue of the winning ad, parsed in onAdLoaded and reset to 0 at each request start, so
     * getSDKPrice reports 0 until a load with a positive revenue succeeds.
     */
    private double ecpm = 0.0;

    /**
     * Virtual ids for the winning child placement; null when the lookup finds none, which decides
     * whether the platform fields below get filled.
     */
    private DAUAdmobChildConfig mVirIds = null;

    /**
     * Cleared at each request start and filled only after a load whose virtual-id lookup returns
     * non-null, so it can be empty when read.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * c2s竞价类，赋值
     */
    private void setBidPlatformId(String adnName){
        // Bidding path: data reporting is on only when the winner is "pangle"; bidding reporting
        // follows the lookup's bidding flag. A non-pangle winner without virtual ids turns bidding
        // reporting off, while a pangle winner without them leaves it unchanged.
        if (TextUtils.equals(adnName,"pangle")){
            if(mVirIds ==null){
                canReportData = true;
            }else {
                canReportData = true;
                canReportBidding = mVirIds.bidding == 1;
                extraReportParameter.put("platformId",mVirIds.platformId);
                extraReportParameter.put("adzPlat",mVirIds.adzPlat);
                extraReportParameter.put("adIdVals",mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }else {
            canReportData = false;
            if (mVirIds ==null){
                canReportBidding = false;
            }else {
                canReportBidding = mVirIds.bidding == 1;
                extraReportParameter.put("platformId",mVirIds.platformId);
                extraReportParameter.put("adzPlat",mVirIds.adzPlat);
                extraReportParameter.put("adIdVals",mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }
    }

    /**
     * 非竞价类赋值
     */
    private void setWFPlatformId(String adnName){
        // Waterfall path: the request report is sent here only for a "pangle" winner; any other
        // winner turns data reporting off and sends no request report.
        if(TextUtils.equals(adnName,"pangle")){
            if(mVirIds ==null){
                canReportData = true;
                reportRequestAd();
            }else {
                canReportData = true;
                extraReportParameter.put("platformId",mVirIds.platformId);
                extraReportParameter.put("adzPlat",mVirIds.adzPlat);
                extraReportParameter.put("adIdVals",mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
            }
        }else {
            canReportData = false;
        }
    }

    @Override
    public double getSDKPrice() {
        // A zero, negative or unparsable revenue (stored as 0.0) is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    public PangleJHBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzBaseConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, adzBaseConfig, adPlatConfig, listener);

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Expected as "appkey,pid"; entries after the second are ignored and fewer than two fail
        // the request.
        String[] adIdValues = adPlatConfig.adIdVals.split(",");

        if (adIdValues.length < 2) {
            return false;
        }

        String appkey = adIdValues[0];
        String pid = adIdValues[1];
        log("appkey : " + appkey);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Requires ctx to be an Activity, since it is cast here.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Starts init and fails this request; a later request, once init has finished, proceeds
        // past this check.
        if(!PangleJHInitManager.getInstance().isInit()){
            PangleJHInitManager.getInstance().initSDK(ctx,appkey,null);
            return false;
        }
        log("start load");
        // Resets per-request state so price, ids and report fields from an earlier load cannot
        // leak into this one's reports.
        extraReportParameter.clear();
        ecpm = 0.0d;
        jhId = pid;
        mVirIds =null;
        // Fixed 320x50 size, matching the 50dp container height used in startShowAd.
        PAGBannerSize size = new PAGBannerSize(320, 50);
        PAGBannerAd.loadAd(pid, new PAGBannerRequest(ctx, size), loadListener);
        // Bidding sends child and union bid-request reports up front; waterfall sends only the
        // union request here, and its per-ad request report is sent later from the callbacks.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        setRotaRequestTime();
        return true;
    }

    private void log(String msg){
        // Tags every log line with platId and whether the adapter runs as C2S bidding or
        // waterfall.
        DAULogger.LogDByDebug((isBidding()?adPlatConfig.platId + "------PangleJH C2S Banner ":adPlatConfig.platId + "------PangleJH Banner ") + msg);
    }

    /**
     * Set to null in onFinishClearCache; a load already started keeps the object it was handed, so
     * callbacks can still arrive.
     */
    private PAGBannerAdLoadCallback loadListener = new PAGBannerAdLoadCallback() {

        @Override
        public void onAdLoaded(PAGBannerAd ad) {
            log(" onAdLoaded ");
            if (ad == null) {
                log(" ad is null");
                // Waterfall failures still send the request report before notifying failure, so a
                // waterfall request sends it on success and failure alike.
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }
            pagBannerAd = ad;
            pagBannerAd.setAdInteractionCallback(new PAGBannerAdInteractionCallback() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                    int code = 0;
                    String msg = "onAdShowFailed";
                    if (pagErrorModel !=null){
                         code = pagErrorModel.getErrorCode();
                         msg = " onAdShowFailed " + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
                    }
                    log(msg);
                    notifyShowAdError(code, msg);
                }

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo revenueInfo) {
                    log(" onAdReturnRevenue " +revenueInfo);
                    if (revenueInfo == null){
                        return;
                    }
                    // Local value shadowing the field; an unparsable revenue parses to 0.0, and
                    // any non-positive result (NaN included) falls back to getAdPrice, e.g. "abc"
                    // → 0.0 → getAdPrice().
                    double ecpm = PriceFormatter.parseDouble(revenueInfo.getRevenue(), 0.0);
                    if (!(ecpm > 0)) {
                        ecpm = getAdPrice().doubleValue();
                    }
                    reportAdRevenue(revenueInfo, ecpm);
                }
            });
            // A returned ad without revenue info or a winning ecpm is treated as a failed load,
            // although pagBannerAd already holds it.
            PAGRevenueInfo revenueInfo = pagBannerAd.getPAGRevenueInfo();
            if (revenueInfo == null) {
                log(" revenueInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "revenueInfo is null");
                return;
            }
            PAGAdEcpmInfo ecpmInfo = revenueInfo.getWinEcpm();
            if (ecpmInfo == null){
                log(" ecpmInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ecpmInfo is null");
                return;
            }
            log(" onAdLoaded adSourceName " + ecpmInfo.getAdnName()
                    + " adSourceId " + ecpmInfo.getPlacement() + " ecpm " + ecpmInfo.getRevenue()
            + " isBiddingNetwork " + ecpmInfo.getBiddingType() + " jhID " + ecpmInfo.getAdUnit());
            log(" onAdLoaded getCpm " + ecpmInfo.getCpm() + " getCurrency " + ecpmInfo.getCurrency() +
                    " getAdFormat " + ecpmInfo.getAdFormat() + " getPrecision " + ecpmInfo.getPrecision());
            childPlacementId = ecpmInfo.getPlacement();
            // Lookup keyed by the winning child placement and the pid this request used.
            mVirIds = BiddingReportManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);

            // E.g. revenue "1.25" gives ecpm 1.25; an unparsable string gives 0.0, which bidding
            // then passes as the success price.
            ecpm = PriceFormatter.parseDouble(ecpmInfo.getRevenue(), 0.0d);

            if (isBidding()) {
                setBidPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onError(@NonNull PAGErrorModel pagErrorModel) {
            String msg = " onAdLoadFailed 请求失败 code:" + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
            log(msg);
            if (!isBidding()){
                reportRequestAd();
            }
            notifyRequestAdFail(pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
        }
    };

    /**
     * 上报营收数据
     */
    public void reportAdRevenue(PAGAdEcpmInfo revenueInfo, double ecpm) {
        // Zero or negative revenue reports nothing at all.
        if (revenueInfo != null && ecpm > 0) {
            String mediationPlatformName = revenueInfo.getAdnName();
            ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ecpm, adPlatConfig.platId, adzConfig.adzCode, mediationPlatformName);
            bean.setPrecisionTypeStr(revenueInfo.getPrecision());
            bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            bean.setSecond_price_max(getMaxSecondPrice());
            bean.setSecond_price_backup(getMaxSecondPriceBackUp());
            ReportAppPurchaseManager.getInstance().reportPangleAppPurchase(bean);

            // Revenue is scaled by one million before formatting, e.g. 0.0025 becomes 2500.
            String s = PriceFormatter.formatPrice(ecpm * 1e6);
            // The advertiser price goes out only for a "pangle" winner; the union price goes out
            // for every winner with positive revenue.
            if (TextUtils.equals(mediationPlatformName, "pangle")) {
                reportAdvPrice(s, 1);
            }
            reportUnionAdvPrice(s);
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Same Activity precondition as startRequestAd; the view work is posted to the UI thread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new centered, 50dp-tall RelativeLayout is built on each show; nothing is added
                // if the ad or its view is null.
                ViewGroup layout = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(ctx, 50.0F));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                if (pagBannerAd != null) {
                    bannerView = pagBannerAd.getBannerView();
                    if (bannerView != null) {
                        // A View can have only one parent; without detaching it first, addView
                        // would throw IllegalStateException on a repeated show.
                        ViewGroup parent = (ViewGroup) bannerView.getParent();
                        if (parent != null) {
                            parent.removeView(bannerView);
                        }
                        layout.addView(bannerView, layoutParams);
                        addAdView(layout);
                    }
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        // After this, startShowAd adds nothing, because pagBannerAd is null.
        if (loadListener != null) {
            loadListener = null;
        }
        if (pagBannerAd != null) {
            pagBannerAd.destroy();
            pagBannerAd = null;
        }
    }
}
