package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AdEventReporter2;
import app.util.AdQualityEventCounts;
import app.util.CustomBidConfig;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.listenser.DAUCoreListener;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.List;

/**
 * The base of every network adapter: one network's entry (adPlatConfig) in one slot (adzConfig).
 * A controller asks it to request an ad, to show the loaded ad, and to drop it when done; the
 * format bases (banner, interstitial, splash ...) add their views and listeners.
 *
 * <p>The network subclass starts a request in startRequestAd and reports back through the
 * notify methods, which move the request state (start, request, success, fail), send the ad
 * events (upType 1 request, 2 fill, 3 show, 4 click, counted per slot by NumUtil) and tell the
 * controller through the format's core listener. An adapter built from a bidding config bids:
 * C2S by loading its ad (its price is the bid), S2S and BKS through its Bidder in a remote
 * auction; once the round picks it, handle(0) hands the loaded ad on, or loads the won one.
 */
public abstract class DAUAdsAdapter {
    private static final int STATE_START = 0;
    private static final int STATE_REQUEST = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    protected final DAUCoreListener coreListener;

    /** Set when the request ran out of time; a network's late answer is dropped. */
    protected boolean isTimeOut;
    /** Whether this adapter's own events are sent; a mediation network turns it off for others' fills. */
    protected boolean canReportData = true;
    protected boolean canReportBidding = true;

    /** True while a reLoad waits for its delay. */
    public boolean reloading;
    /** How many times the controller has retried this adapter since it last loaded. */
    public int reLoadTime;
    public double second_max_bid_price;
    public double second_max_bid_price_backup;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
            notifyRequestAdFail(-1, "request timeout");
        }
    };
    private int state = STATE_START;
    private DAUAdPlatDistribConfig newAdPlatConfig;
    private boolean canReload;
    private boolean canExplore;
    private int reqOutTime;

    private DAUBiddingConfig biddingConfig;
    private double bidPrice;
    private double floorPrice;
    private boolean bidLoaded;
    private CustomBidConfig.FloorConfig customExploreMeta;

    private int showCount;
    private long rotaRequestTime;
    private String creativeId = "";
    private String advantaAdId = "";
    private String failAdvantaCreativeId = "";
    private boolean canOnlineInstall;
    private String showErrorMsg = "";
    private AdQualityEventCounts adQualityReportContext;

    protected DAUAdsAdapter(Context context, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                            DAUCoreListener coreListener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /**
     * Starts a request; false when it could not start (for example the SDK is not ready yet).
     */
    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    /**
     * The price of the loaded ad; the configured price unless the network reports one.
     */
    public double getSDKPrice() {
        return adPlatConfig.price;
    }

    /**
     * The price the controllers compare: a bidding adapter's bid once it has one, else the
     * network's price.
     */
    public Double getAdPrice() {
        if (isBidding() && bidPrice > 0) {
            return bidPrice;
        }
        return getSDKPrice();
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public DAUAdPlatDistribConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    public DAUAdzBaseConfig getAdzConfig() {
        return adzConfig;
    }

    public String getAdzCode() {
        return adzConfig.adzCode;
    }

    // ---- request state ----

    public boolean getStateRequest() {
        return state == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return state == STATE_SUCCESS;
    }

    public boolean getStateFail() {
        return state == STATE_FAIL;
    }

    /**
     * Back to the start state, so the adapter can be requested again.
     */
    public void setStateStart() {
        state = STATE_START;
    }

    /**
     * Whether an ad is loaded; a network whose ads expire answers for itself.
     */
    public boolean isLoaded() {
        return state == STATE_SUCCESS;
    }

    /**
     * Whether a request may be answered from an ad the adapter still holds.
     */
    public boolean isCacheRequest() {
        return true;
    }

    /**
     * Requests an ad after delay ms (0: now). An ad already at hand (a bid's loaded ad, or a
     * loaded one the network lets be reused) is handed on at once.
     */
    public void handle(int delay) {
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handle(0);
                }
            }, delay);
            return;
        }
        if (newAdPlatConfig != null && state != STATE_REQUEST) {
            adPlatConfig = newAdPlatConfig;
            newAdPlatConfig = null;
        }
        if (bidLoaded || (state != STATE_REQUEST && isCacheRequest() && isLoaded())) {
            bidLoaded = false;
            state = STATE_SUCCESS;
            reportEvent(2, null);
            coreListener.onReceiveAdSuccess(this);
            return;
        }
        request();
    }

    private void request() {
        state = STATE_REQUEST;
        isTimeOut = false;
        handler.removeCallbacks(timeoutTask);
        setRotaRequestTime();
        reportRequestAd();
        if (reqOutTime > 0) {
            handler.postDelayed(timeoutTask, reqOutTime);
        }
        if (!startRequestAd()) {
            notifyRequestAdFail(-1, "request not started");
        }
    }

    /**
     * Requests again after ms.
     */
    public void reLoad(int ms) {
        reloading = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloading = false;
                handle(0);
            }
        }, ms);
    }

    /**
     * Stops what is pending: a running request's answer is dropped and a waiting reload is
     * cancelled.
     */
    public void stopLoad() {
        handler.removeCallbacksAndMessages(null);
        reloading = false;
        if (state == STATE_REQUEST) {
            state = STATE_START;
        }
    }

    /**
     * Done with this adapter: stops it and drops its ad.
     */
    public void finish() {
        stopLoad();
        bidLoaded = false;
        state = STATE_START;
        onFinishClearCache();
    }

    /**
     * A network told that its request ran out of time.
     */
    public void requestTimeOut() {
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public boolean canReload() {
        return canReload;
    }

    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    public boolean canExplore() {
        return canExplore;
    }

    /**
     * A new config for the slot and this network; while a request runs, the network's new entry
     * waits for the next request.
     */
    public void reSetConfig(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        if (state == STATE_REQUEST) {
            newAdPlatConfig = adPlatConfig;
        } else {
            this.adPlatConfig = adPlatConfig;
            newAdPlatConfig = null;
        }
    }

    public DAUAdPlatDistribConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    // ---- prices and selection ----

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * Shows so far against the share of shows the config gives this network.
     */
    public double getShowNumPercent() {
        return adPlatConfig.percent > 0 ? showCount * 100.0 / adPlatConfig.percent : showCount;
    }

    public double getConfigAdPrice() {
        return adPlatConfig.price;
    }

    /**
     * The platform this adapter's price and ad-quality records count under: the entry's adzPlat,
     * else its platform id.
     */
    public int getPriceAdzPlat() {
        return adPlatConfig.adzPlat > 0 ? adPlatConfig.adzPlat : adPlatConfig.platId;
    }

    public int getAdQualityAdzPlat() {
        return getPriceAdzPlat();
    }

    public boolean isMaxPlat() {
        return AdsUtil.getInstance().isMaxId(getAdPlatId());
    }

    /**
     * A mediation network's per-network prices; null for a single network.
     */
    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return null;
    }

    public void setMaxSecondPrice(double price) {
        second_max_bid_price = price;
    }

    public void setMaxSecondPriceBackUp(double price) {
        second_max_bid_price_backup = price;
    }

    public double getMaxSecondPrice() {
        return second_max_bid_price;
    }

    public double getMaxSecondPriceBackUp() {
        return second_max_bid_price_backup;
    }

    public void setAdQualityReportContext(AdQualityEventCounts context) {
        adQualityReportContext = context;
    }

    // ---- bidding ----

    /**
     * Makes this adapter a bidder for the given bidding entry.
     */
    public void setBiddingConfig(DAUBiddingConfig config) {
        biddingConfig = config;
        floorPrice = config.floorPrice;
    }

    public boolean isBidding() {
        return biddingConfig != null;
    }

    /**
     * WTF for a waterfall entry; a bidder bids C2S unless its network takes part in remote
     * auctions (S2S or BKS), which it then says here.
     */
    public AdsBidType getBiddingType() {
        return isBidding() ? AdsBidType.C2S : AdsBidType.WTF;
    }

    /**
     * A C2S request loads the ad it bids with.
     */
    public boolean isRequestAndLoad() {
        return getBiddingType() == AdsBidType.C2S;
    }

    public boolean isRequestingC2SInstanceAds() {
        return getBiddingType() == AdsBidType.C2S && state == STATE_REQUEST;
    }

    /**
     * Starts this adapter's bid: a C2S adapter requests its ad (on the main thread) and returns no
     * bidder; a remote bidder returns its Bidder.
     */
    public Bidder handleBidder() {
        if (getBiddingType() == AdsBidType.C2S) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request();
                }
            });
            return null;
        }
        return getBidder();
    }

    /**
     * The network's part in a remote auction; none for a network that only bids C2S.
     */
    protected Bidder getBidder() {
        return null;
    }

    public void onBidResult(ResultBidder result) {
        setBidAdPrice(result.getPrice());
        if (bidPrice > 0) {
            coreListener.onBidPrice(this);
        }
    }

    public void setBidAdPrice(double price) {
        bidPrice = price;
    }

    public void receiveBidResult(boolean win, double price, String message, HashMap<String, Object> ext) {
        if (win) {
            bidPrice = price;
        }
        DAULogger.LogDByDebug(getAdPlatId() + " bid result win " + win + " price " + price + " " + message);
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public double getBidOrWfFloorPrice() {
        return isBidding() ? floorPrice : adPlatConfig.price;
    }

    public void setCustomExploreReportMeta(CustomBidConfig.FloorConfig meta) {
        customExploreMeta = meta;
    }

    /**
     * Whether a bid answer came back for this request; a missing one is logged.
     */
    public void recordAdReqInterReceiveMessage(boolean received) {
        if (!received) {
            DAULogger.LogDByDebug(getAdPlatId() + " no bid received for " + getAdzCode());
        }
    }

    // ---- showing ----

    /**
     * Before a full-screen show; a network whose show needs the game's screen covered does it here.
     */
    public void addFullScreenView() {
    }

    /**
     * How long the controller waits for the show to start, in ms: the entry's show timeout in
     * seconds, else 4 s.
     */
    public int getShowOutTime() {
        return adPlatConfig.showOutTime > 0 ? adPlatConfig.showOutTime * 1000 : 4000;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    // ---- what the network reports ----

    public void notifyRequestAdSuccess(double price) {
        if (isBidding()) {
            bidPrice = price;
        }
        notifyRequestAdSuccess();
    }

    public void notifyRequestAdSuccess() {
        if (state != STATE_REQUEST) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        if (getBiddingType() == AdsBidType.C2S) {
            // The loaded ad is this bid; it is handed on when the round picks it.
            bidLoaded = true;
            state = STATE_START;
            if (bidPrice <= 0) {
                bidPrice = Math.max(getSDKPrice(), floorPrice);
            }
            coreListener.onBidPrice(this);
            return;
        }
        state = STATE_SUCCESS;
        reLoadTime = 0;
        reportEvent(2, null);
        coreListener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(int code, String msg) {
        if (state != STATE_REQUEST) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        state = STATE_FAIL;
        DAULogger.LogDByDebug(getAdPlatId() + " " + getAdzCode() + " request failed " + code + " " + msg);
        coreListener.onReceiveAdFailed(this, msg);
    }

    public void notifyShowAd() {
        showCount++;
        reportEvent(3, null);
        coreListener.onShowAd(this);
    }

    public void notifyShowAdError(int code, String msg) {
        DAULogger.LogDByDebug(getAdPlatId() + " " + getAdzCode() + " show failed " + code + " " + msg);
        state = STATE_START;
        coreListener.onCloseAd(this);
    }

    /**
     * The show did not start in time.
     */
    public void notifyShowTimeOut() {
        notifyShowAdError(-1, "show timeout");
    }

    public void notifyClickAd() {
        notifyClickAd(null);
    }

    public void notifyClickAd(HashMap<String, Object> ext) {
        reportEvent(4, ext);
        coreListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        state = STATE_START;
        coreListener.onCloseAd(this);
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setAdvantaAdId(String advantaAdId) {
        this.advantaAdId = advantaAdId;
    }

    public void setFailAdvantaCreativeId(String failAdvantaCreativeId) {
        this.failAdvantaCreativeId = failAdvantaCreativeId;
    }

    public void setCanOnlineInstall(boolean canOnlineInstall) {
        this.canOnlineInstall = canOnlineInstall;
    }

    public void setShowErrorMsg(String showErrorMsg) {
        this.showErrorMsg = showErrorMsg;
    }

    /**
     * The user first touched a playable ad.
     */
    public void adsOnNewPlayableFirstTouchEvent() {
        AdEventReporter2.getInstance().trackEvent("ads_playable_first_touch", reportParams(0, null, false));
    }

    // ---- reports ----

    /**
     * A mediation network's type, sent with its events; 0 for a network of its own.
     */
    protected int getMediationType() {
        return 0;
    }

    /**
     * Keys a network adds to its events (for a mediation network, the network that served).
     */
    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    public void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis();
    }

    public void reportRequestAd() {
        reportEvent(1, null);
    }

    /**
     * A mediation network's events come in two kinds: its own as the slot's network (the union
     * events, sent whatever network served) and those of the network it served (this adapter's
     * events, with that network's keys from getExtraReportParameter).
     */
    public void reportUnionRequest() {
        reportUnionEvent(1, null);
    }

    public void reportUnionBidRequest() {
        reportUnionEvent(1, null);
    }

    public void reportChildBidRequest() {
        reportEvent(1, null);
    }

    public void reportUnionBidRequestSuccess(double price) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("price", price);
        reportUnionEvent(2, ext);
    }

    /**
     * The price the shown ad earned (upType 22), in the form the network gave it.
     */
    public void reportAdvPrice(String showPrice, int priceType) {
        reportEvent(22, priceParams(showPrice, priceType));
    }

    public void reportUnionAdvPrice(String showPrice) {
        reportUnionEvent(22, priceParams(showPrice, 1));
    }

    private HashMap<String, Object> priceParams(String showPrice, int priceType) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("showPrice", showPrice);
        ext.put("priceType", priceType);
        return ext;
    }

    private HashMap<String, Object> reportParams(int upType, HashMap<String, Object> ext, boolean union) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("upType", upType);
        params.put("adzType", adzConfig.adzType);
        params.put("adzId", adzConfig.adzId);
        params.put("adzCode", adzConfig.adzCode);
        params.put("platformId", adPlatConfig.platId);
        params.put("adzPlat", getAdQualityAdzPlat());
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("mediationType", getMediationType());
        params.put("bidding", isBidding() ? 1 : 0);
        params.put("price", getAdPrice());
        if (upType == 2 && rotaRequestTime > 0) {
            params.put("fillTime", (System.currentTimeMillis() - rotaRequestTime) / 1000.0);
        }
        if (customExploreMeta != null) {
            params.put("floorPrice", customExploreMeta.getFloorPrice());
            params.put("explorePrice", customExploreMeta.getBasePrice());
        }
        if (!TextUtils.isEmpty(creativeId)) {
            params.put("creativeId", creativeId);
        }
        if (!TextUtils.isEmpty(advantaAdId)) {
            params.put("advantaAdId", advantaAdId);
        }
        if (!TextUtils.isEmpty(failAdvantaCreativeId)) {
            params.put("failAdvantaCreativeId", failAdvantaCreativeId);
        }
        if (upType == 3) {
            params.put("canOnlineInstall", canOnlineInstall ? 1 : 0);
            if (!TextUtils.isEmpty(showErrorMsg)) {
                params.put("showMsg", showErrorMsg);
            }
            if (adQualityReportContext != null) {
                params.put("quality_adzPlat", adQualityReportContext.adQualityAdzPlat);
                params.put("quality_ecpm", adQualityReportContext.ecpm);
                params.put("quality_weight", adQualityReportContext.rawWeight);
            }
        }
        HashMap<String, Object> extra = union ? null : getExtraReportParameter();
        if (extra != null) {
            params.putAll(extra);
        }
        if (ext != null) {
            params.putAll(ext);
        }
        return params;
    }

    /**
     * Counts the event for the slot's daily limits and sends it, unless the network turned its
     * own reports off.
     */
    private void reportEvent(int upType, HashMap<String, Object> ext) {
        if (upType <= 4) {
            NumUtil.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzCode + "_all_" + (upType - 1));
        }
        if (!canReportData || (isBidding() && !canReportBidding)) {
            return;
        }
        AdEventReporter2.getInstance().sendAdEvent(reportParams(upType, ext, false));
    }

    private void reportUnionEvent(int upType, HashMap<String, Object> ext) {
        AdEventReporter2.getInstance().sendAdEvent(reportParams(upType, ext, true));
    }

    /**
     * Adds the ad-quality context of this show (as its show report carries it) to the revenue
     * report of the shown ad.
     */
    public void fillAdQualityReportContext(ReportAppPurchaseManager.AdsRevenueBean bean) {
        bean.setAdQuality(adQualityReportContext);
    }
}
