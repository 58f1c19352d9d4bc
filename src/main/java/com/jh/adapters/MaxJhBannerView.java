/*
 * Extends MAX's banner view with per-banner fields that its owner reads and writes, and with a
 * main-thread scheduler for its loads. postLoadRunnable cancels any pending load and timeout, then
 * posts loadRunnable. That runnable calls MAX's loadAd, restamps bannerStartTime and, when
 * reqOutTime is positive, posts timeOutRunnable. Nothing here cancels that timeout when the load
 * answers, so the owner must call removeTimeOutRunnable on success or failure, or requestTimeOut
 * still fires. Apart from setEcpm and isMetaErrorPrice, the other members only store and return
 * values.
 */
package com.jh.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUBannerConfig;

import java.util.Locale;

/**
 * A MAX banner view with the state MaxAdsManager keeps per banner: whether it holds a loaded ad and
 * from which network, its eCPM (the fill's revenue per thousand), the floor price asked of its next
 * load, its failures, and the show and revenue callbacks of the current fill. postLoadRunnable loads
 * it after a delay; a load started so that has not answered within the zone's reqOutTime seconds
 * counts as timed out, which the BannerRequestListener hears.
 */
public class MaxJhBannerView extends MaxAdView {

    /**
     * Called on the main thread, once per load whose timeout was armed and not removed in time.
     */
    public interface BannerRequestListener {
        void requestTimeOut();
    }

    /**
     * Both runnables are posted here, so loadAd and the timeout callback always run on the main
     * thread, whichever thread calls postLoadRunnable.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DAUBannerConfig bannerConfig;
    private BannerRequestListener bannerRequestListener;
    private int platId;
    private boolean exploreBanner;
    private String creativeId = "";
    private String mBannerLoadName = "";
    /**
     * Zero until setEcpm records a fill.
     */
    private double ecpm;
    private boolean loadBanner;
    private long requestFailureCount;
    private boolean bannerShowCallback;
    private boolean bannerRevenueCallback;
    private boolean refreshNeedReportAdsRevenue;
    private MaxAd maxBannerRevenueAd;
    private MaxPriceBean bannerShowPlatJhPriceBean;
    /**
     * Holds the creation time until the first scheduled load runs; loadRunnable then resets it at
     * each load start.
     */
    private long bannerStartTime = System.currentTimeMillis();
    /**
     * Stays -1 until setShowType is called.
     */
    private int showType = -1;
    private double floorPrice;
    private double currentShowBannerEcpm;

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
            bannerStartTime = System.currentTimeMillis();
            // Seconds to milliseconds, truncated: 2.5 gives 2500. Zero, negative or
            // sub-millisecond values give 0, and then no timeout is armed.
            long timeoutMs = (long) (bannerConfig.reqOutTime * 1000);
            if (timeoutMs > 0) {
                // The timeout counts from the load start, not from when postLoadRunnable was
                // called.
                main.postDelayed(timeOutRunnable, timeoutMs);
            }
        }
    };

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the timeout fires, so one set after the load started is
            // still told; with none set the timeout passes silently.
            if (bannerRequestListener != null) {
                bannerRequestListener.requestTimeOut();
            }
        }
    };

    public MaxJhBannerView(String adUnitId, Activity activity, DAUBannerConfig bannerConfig, MaxAdViewConfiguration configuration) {
        super(adUnitId, configuration, activity);
        this.bannerConfig = bannerConfig;
    }

    public void setBannerRequestListener(BannerRequestListener listener) {
        this.bannerRequestListener = listener;
    }

    public void postLoadRunnable(long delayMs) {
        // Cancelling both runnables first keeps at most one load pending, and stops an earlier
        // load's timeout from firing against this new one.
        removeLoadRunnable();
        removeTimeOutRunnable();
        // A delay of 0 still runs on a later turn of the main looper, never inline.
        main.postDelayed(loadRunnable, delayMs);
    }

    public void removeLoadRunnable() {
        main.removeCallbacks(loadRunnable);
    }

    public void removeTimeOutRunnable() {
        main.removeCallbacks(timeOutRunnable);
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public boolean isExploreBanner() {
        return exploreBanner;
    }

    public void setExploreBanner(boolean exploreBanner) {
        this.exploreBanner = exploreBanner;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getmBannerLoadName() {
        return mBannerLoadName;
    }

    public void setmBannerLoadName(String name) {
        this.mBannerLoadName = name;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(MaxAd ad) {
        // Revenue is per impression, so 0.0025 gives an eCPM of 2.5. The ad must not be null.
        this.ecpm = ad.getRevenue() * 1000;
    }

    /**
     * A Meta fill that reports no price: its eCPM is no price to raise an explore floor from.
     */
    public boolean isMetaErrorPrice() {
        // Lower-casing with Locale.US keeps the match independent of the device locale. A null
        // name counts as empty, which never matches.
        String name = mBannerLoadName == null ? "" : mBannerLoadName.toLowerCase(Locale.US);
        // Both parts are needed: "Facebook" with an eCPM of 0 gives true, while an eCPM of 0.8
        // gives false.
        return (name.contains("facebook") || name.contains("meta")) && ecpm <= 0;
    }

    public boolean isLoadBanner() {
        return loadBanner;
    }

    public void setLoadBanner(boolean loadBanner) {
        this.loadBanner = loadBanner;
    }

    public long getRequestFailureCount() {
        return requestFailureCount;
    }

    /**
     * Passing 0 resets the count that addRequestFailureCount raises.
     */
    public void setRequestFailureCount(long count) {
        this.requestFailureCount = count;
    }

    public void addRequestFailureCount() {
        requestFailureCount++;
    }

    public boolean isBannerShowCallback() {
        return bannerShowCallback;
    }

    public void setBannerShowCallback(boolean bannerShowCallback) {
        this.bannerShowCallback = bannerShowCallback;
    }

    public boolean isBannerRevenueCallback() {
        return bannerRevenueCallback;
    }

    public void setBannerRevenueCallback(boolean bannerRevenueCallback) {
        this.bannerRevenueCallback = bannerRevenueCallback;
    }

    public boolean isRefreshNeedReportAdsRevenue() {
        return refreshNeedReportAdsRevenue;
    }

    public void setRefreshNeedReportAdsRevenue(boolean refreshNeedReportAdsRevenue) {
        this.refreshNeedReportAdsRevenue = refreshNeedReportAdsRevenue;
    }

    public MaxAd getMaxBannerRevenueAd() {
        return maxBannerRevenueAd;
    }

    public void setMaxBannerRevenueAd(MaxAd ad) {
        this.maxBannerRevenueAd = ad;
    }

    public MaxPriceBean getBannerShowPlatJhPriceBean() {
        return bannerShowPlatJhPriceBean;
    }

    public void setBannerShowPlatJhPriceBean(MaxPriceBean priceBean) {
        this.bannerShowPlatJhPriceBean = priceBean;
    }

    public long getBannerStartTime() {
        return bannerStartTime;
    }

    public void setBannerStartTime(long bannerStartTime) {
        this.bannerStartTime = bannerStartTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    /** The floor the next load asks of MAX; 0 takes it away. */
    public void setBannerBackFloorPriceToMax(double floorPrice) {
        // The value is only stored here; getFloorPrice hands it to whoever builds the next
        // request.
        this.floorPrice = floorPrice;
    }

    public double getCurrentShowBannerEcpm() {
        return currentShowBannerEcpm;
    }

    public void setCurrentShowBannerEcpm(double ecpm) {
        this.currentShowBannerEcpm = ecpm;
    }
}
