package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.CustomBidConfig;
import app.util.ExploreBidManager;
import app.util.PriceFormatter;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One ad slot's controller: it builds the slot's network adapters from the classes registered
 * under each platform id (AdsClassLoader.getAdapterClass(), those of the controller's ad format),
 * loads ads through them, shows the one it picks and tells the slot's listener.
 *
 * <p>As it stands it runs the slot's waterfall: the config's entries in their priority order
 * (adPlatDistribConfigs, then the ensure entries of outAdPlatDistribConfigs), asked one after the
 * other until one fills; when all miss, the round starts again after 30 s, and after a show
 * closes, a new round starts. PriceClusterController replaces that with its price tiers, and
 * drives the slot's bidding through the members here (ExploreBidManager over the config's
 * bidPlatVirIds, the adapters made by createBidAdapter).
 *
 * <p>Each adapter reports to the controller as its core listener; the format's controller turns
 * that into its listener's callbacks through the notifyGame hooks.
 */
public abstract class BaseAdController {
    private static final int RETRY_DELAY = 30 * 1000;

    protected Context ctx;
    public DAUAdzBaseConfig config;
    /** The key the slot's stored values go under (its adz code). */
    protected String AdType;
    /** The adapter whose ad is showing (for a banner, on screen). */
    protected DAUAdsAdapter mShowAdapter;
    /** Loaded ads by platform id. */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> cacheAdapters = new ConcurrentHashMap<>();
    /** Bidding adapters of the running round, by platform id. */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> requestPlatIdAdapters = new ConcurrentHashMap<>();
    protected double mExploratoryPrice;
    protected long startRotaTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DAUAdsAdapter> waterfall = new ArrayList<>();
    /** The waterfall entry being asked, -1 between rounds. */
    private int waterfallIndex = -1;
    private boolean isRequestAds;
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            requestWaterfall();
        }
    };

    private ExploreBidManager exploreBidManager;
    private final HashMap<Integer, Long> bidRequestTimes = new HashMap<>();
    private int showsSinceApiAd = Integer.MAX_VALUE;
    private long lastApiAdShowTime;

    public void init(Context context) {
        ctx = context;
    }

    public String getAdzCode() {
        return config.adzCode;
    }

    public void reSetConfig(DAUAdzBaseConfig adzConfig) {
        config = adzConfig;
        if (isRequestAds) {
            syncWaterfall();
            requestWaterfall();
        }
    }

    public void load() {
        isRequestAds = true;
        syncWaterfall();
        requestWaterfall();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public boolean isLoaded() {
        return !cacheAdapters.isEmpty();
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    // ---- the adapters ----

    /**
     * The adapter base class of this controller's ad format; null for a format no network serves.
     */
    protected Class<?> getAdapterBase() {
        return null;
    }

    /**
     * The view a format's adapters put their ad in (banner, splash); null for full-screen ads.
     */
    protected ViewGroup getAdContainer() {
        return null;
    }

    /**
     * The registered class of this format for a platform (a tier id such as 99801 counts as its
     * platform, 998); null when none is registered.
     */
    protected Class getAdapterClass(int platId) {
        Class<?> base = getAdapterBase();
        HashMap<String, List<Class<?>>> classes = DAUAdzManager.getInstance().getAdapterClass();
        if (base == null || classes == null) {
            return null;
        }
        List<Class<?>> list = classes.get(String.valueOf(platId));
        if (list == null && platId >= 1000) {
            list = classes.get(String.valueOf(platId / 100));
        }
        if (list != null) {
            for (Class<?> clz : list) {
                if (base.isAssignableFrom(clz)) {
                    return clz;
                }
            }
        }
        return null;
    }

    /**
     * Builds the adapter through its public constructor, whose parameters are among: the
     * format's container view, the context, the slot config, the platform entry and this
     * controller as the format's core listener.
     */
    protected DAUAdsAdapter newDAUAdsdapter(Class clz, DAUAdPlatDistribConfig platConfig) {
        for (Constructor<?> constructor : clz.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                if (ViewGroup.class.isAssignableFrom(types[i])) {
                    args[i] = getAdContainer();
                } else if (types[i] == Context.class) {
                    args[i] = ctx;
                } else if (types[i] == DAUAdPlatDistribConfig.class) {
                    args[i] = platConfig;
                } else if (types[i].isInstance(config)) {
                    args[i] = config;
                } else if (types[i].isInstance(this)) {
                    args[i] = this;
                } else {
                    fits = false;
                }
            }
            if (fits) {
                try {
                    return (DAUAdsAdapter) constructor.newInstance(args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    DAULogger.LogDByDebug(getAdzCode() + " cannot create " + clz.getName() + ": " + e);
                }
            }
        }
        return null;
    }

    /**
     * The request timeout of the slot's adapters: the rotation timeout (seconds), 60 s when it is
     * under 30 s.
     */
    protected int getReqOutTime() {
        int time = (int) (config.skipOutTime * 1000);
        return time < 30 * 1000 ? 60 * 1000 : time;
    }

    /**
     * Offline-report platforms (521, or one of its tier ids) report without network.
     */
    protected boolean isOfflineAdPlatDistribConfig(DAUAdPlatDistribConfig platConfig) {
        return platConfig != null && (platConfig.platId == 521 || platConfig.platId / 100 == 521);
    }

    // ---- the waterfall ----

    private void syncWaterfall() {
        List<DAUAdPlatDistribConfig> entries = new ArrayList<>(config.adPlatDistribConfigs);
        entries.addAll(config.outAdPlatDistribConfigs);
        DAUAdsAdapter requesting = waterfallIndex >= 0 && waterfallIndex < waterfall.size()
                ? waterfall.get(waterfallIndex) : null;
        List<DAUAdsAdapter> old = new ArrayList<>(waterfall);
        waterfall.clear();
        for (DAUAdPlatDistribConfig entry : entries) {
            DAUAdsAdapter adapter = null;
            for (DAUAdsAdapter candidate : old) {
                DAUAdPlatDistribConfig current = candidate.getAdPlatConfig();
                if (current.platId == entry.platId && TextUtils.equals(current.adIdVals, entry.adIdVals)) {
                    adapter = candidate;
                    break;
                }
            }
            if (adapter != null) {
                old.remove(adapter);
                adapter.reSetConfig(config, entry);
            } else {
                Class clz = getAdapterClass(entry.platId);
                adapter = clz == null ? null : newDAUAdsdapter(clz, entry);
                if (adapter == null) {
                    continue;
                }
                adapter.setReqOutTime(getReqOutTime());
            }
            waterfall.add(adapter);
        }
        for (DAUAdsAdapter dropped : old) {
            cacheAdapters.remove(dropped.getAdPlatId(), dropped);
            if (dropped != mShowAdapter) {
                dropped.finish();
            }
        }
        waterfallIndex = requesting == null ? -1 : waterfall.indexOf(requesting);
    }

    /**
     * Starts a round from the top, unless one runs or an ad is loaded.
     */
    private void requestWaterfall() {
        handler.removeCallbacks(retryTask);
        if (waterfallIndex >= 0 || isLoaded()) {
            return;
        }
        requestNext(0);
    }

    private void requestNext(int from) {
        for (int i = from; i < waterfall.size(); i++) {
            DAUAdsAdapter adapter = waterfall.get(i);
            if (adapter == mShowAdapter || adapter.getStateRequest()) {
                continue;
            }
            waterfallIndex = i;
            adapter.handle(0);
            return;
        }
        waterfallIndex = -1;
        if (!waterfall.isEmpty() && !isLoaded()) {
            handler.postDelayed(retryTask, RETRY_DELAY);
        }
    }

    public void onAdLoaded(DAUAdsAdapter adapter) {
        cacheAdapters.put(adapter.getAdPlatId(), adapter);
        if (waterfall.indexOf(adapter) == waterfallIndex) {
            waterfallIndex = -1;
        }
    }

    public void onAdFailedToLoad(DAUAdsAdapter adapter) {
        int index = waterfall.indexOf(adapter);
        if (index >= 0 && index == waterfallIndex) {
            requestNext(index + 1);
        }
    }

    public void onAdStarted(DAUAdsAdapter adapter) {
    }

    public void onAdClosed(DAUAdsAdapter adapter) {
        if (adapter == mShowAdapter) {
            mShowAdapter = null;
        }
        if (isRequestAds) {
            requestWaterfall();
        }
    }

    public void onAdBidPrice(DAUAdsAdapter adapter) {
        notifyBidSuccess(adapter);
    }

    /**
     * The loaded ad to show: the first of the waterfall that is still loaded (expired ones leave
     * the cache).
     */
    public DAUAdsAdapter selectAdapter() {
        for (DAUAdsAdapter adapter : waterfall) {
            if (cacheAdapters.get(adapter.getAdPlatId()) == adapter) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Picks the ad to show and makes it the showing one; a full-screen ad leaves the cache, a
     * banner stays there while on screen. Null when nothing loaded is left.
     */
    protected DAUAdsAdapter takeShowAdapter(boolean leaveCache) {
        DAUAdsAdapter adapter = selectAdapter();
        while (adapter != null && !adapter.isLoaded()) {
            cacheAdapters.remove(adapter.getAdPlatId());
            adapter.setStateStart();
            adapter = selectAdapter();
        }
        if (adapter == null) {
            requestWaterfall();
            return null;
        }
        mShowAdapter = adapter;
        if (leaveCache) {
            cacheAdapters.remove(adapter.getAdPlatId());
        }
        checkApiParameter(adapter);
        return adapter;
    }

    public int getRequestAdsCount() {
        int count = 0;
        for (DAUAdsAdapter adapter : waterfall) {
            if (adapter.getStateRequest()) {
                count++;
            }
        }
        return count + requestPlatIdAdapters.size();
    }

    public void saveExploratoryPrice(double price) {
        if (price > 0) {
            mExploratoryPrice = price;
        }
    }

    /**
     * A slot sharing this one's cache closed its ad: ask again if nothing is loaded.
     */
    public void onAdCloseRequest() {
        if (isRequestAds) {
            requestWaterfall();
        }
    }

    /**
     * This slot's best cached prices for another slot's adapter; none without price tiers.
     */
    public HashMap<String, Double> getIntVideoSecondPrice(DAUAdsAdapter adapter) {
        return null;
    }

    // ---- what the adapters tell (their core listener) ----

    public void onReceiveAdSuccess(DAUAdsAdapter adapter) {
        onAdLoaded(adapter);
        notifyGameLoad();
    }

    public void onReceiveAdFailed(DAUAdsAdapter adapter, String error) {
        onAdFailedToLoad(adapter);
        if (!isLoaded() && getRequestAdsCount() == 0) {
            notifyGameLoadFailed(error);
        }
    }

    public void onBidPrice(DAUAdsAdapter adapter) {
        onAdBidPrice(adapter);
    }

    public void onShowAd(DAUAdsAdapter adapter) {
        onAdStarted(adapter);
        notifyGameShow();
    }

    public void onClickAd(DAUAdsAdapter adapter) {
        notifyGameClick();
    }

    public void onCloseAd(DAUAdsAdapter adapter) {
        notifyGameClose();
        onAdClosed(adapter);
    }

    protected void notifyGameLoad() {
    }

    protected void notifyGameLoadFailed(String error) {
    }

    protected void notifyGameShow() {
    }

    protected void notifyGameClick() {
    }

    protected void notifyGameClose() {
    }

    // ---- bidding ----

    /**
     * Sets up the slot's bidding from its bidPlatVirIds: the round time is the config's bid
     * timeout (10 s when unset); a bid_up_explore custom param turns on custom explore above the
     * tiers, its value the step (1.1 when unreadable).
     */
    public void setBidConfig() {
        if (config == null || config.bidPlatVirIds.isEmpty()) {
            return;
        }
        double time = config.bidTimeOut > 0 ? config.bidTimeOut : 10;
        String ratio = config.customParams.get("bid_up_explore");
        boolean cluster = !TextUtils.isEmpty(ratio);
        double exploreRatio = PriceFormatter.parseDouble(ratio, 1.1);
        if (exploreBidManager == null) {
            exploreBidManager = new ExploreBidManager(CustomBidConfig.fromConfigs(config.bidPlatVirIds),
                    requestPlatIdAdapters, cacheAdapters, time, this, config.adzCode, cluster, exploreRatio);
        } else {
            exploreBidManager.updateConfig(CustomBidConfig.fromConfigs(config.bidPlatVirIds), time, cluster,
                    exploreRatio);
        }
    }

    /**
     * Starts a bidding round at the stored exploratory price.
     */
    public void setRequestBid() {
        if (exploreBidManager != null) {
            exploreBidManager.startExplore(mExploratoryPrice);
        }
    }

    public void startBidExplore() {
        setRequestBid();
    }

    public void notifyBidSuccess(DAUAdsAdapter adapter) {
        if (exploreBidManager != null) {
            exploreBidManager.onAdapterLoaded(adapter);
        }
    }

    public void notifyBidLoadComplete(DAUAdsAdapter adapter, boolean success) {
        if (exploreBidManager != null) {
            exploreBidManager.onAdapterResult(adapter, success);
        }
    }

    /**
     * A bid's ad closed: the adapter is done, and a new round bids for the next.
     */
    public void closeBid(DAUAdsAdapter adapter) {
        if (adapter.isBidding()) {
            adapter.finish();
            setRequestBid();
        }
    }

    /**
     * An adapter for one bidding entry (its floor price as its price), or null when no class of
     * this format is registered for the platform.
     */
    public DAUAdsAdapter createBidAdapter(DAUBiddingConfig bidConfig) {
        Class clz = getAdapterClass(bidConfig.platformId);
        if (clz == null) {
            return null;
        }
        DAUAdPlatDistribConfig platConfig = new DAUAdPlatDistribConfig();
        platConfig.platId = bidConfig.platformId;
        platConfig.adzPlat = bidConfig.adzPlat;
        platConfig.adIdVals = bidConfig.adIdVals;
        platConfig.price = bidConfig.floorPrice;
        platConfig.rate = bidConfig.rate;
        platConfig.timesLimit = bidConfig.timesLimit;
        platConfig.showOutTime = bidConfig.showTimeOut;
        platConfig.closeAutoRetry = bidConfig.closeAutoRetry;
        platConfig.customParams = bidConfig.customParams;
        DAUAdsAdapter adapter = newDAUAdsdapter(clz, platConfig);
        if (adapter != null) {
            adapter.setBiddingConfig(bidConfig);
            adapter.setReqOutTime(getReqOutTime());
            bidRequestTimes.put(bidConfig.platformId, System.currentTimeMillis());
        }
        return adapter;
    }

    /**
     * A bidding entry waits its reqInter (seconds) between two requests.
     */
    public boolean requestLimit(DAUBiddingConfig bidConfig) {
        Long last = bidRequestTimes.get(bidConfig.platformId);
        return bidConfig.reqInter > 0 && last != null
                && System.currentTimeMillis() - last < bidConfig.reqInter * 1000L;
    }

    // ---- API ads show control ----

    /**
     * An API-ads platform may be requested only api_show_interval shows after its last show, and
     * for rewarded video api_show_delay seconds after it; other platforms always.
     */
    protected boolean canRequestApiAds(int platId, DAUAdzBaseConfig adzConfig, DAUAdsAdapter adapter) {
        if (!AdsUtil.getInstance().isApiAdsPlat(platId)) {
            return true;
        }
        int interval = PriceFormatter.parseInt(adzConfig.customParams.get("api_show_interval"), -1);
        if (interval > 0 && showsSinceApiAd < interval) {
            return false;
        }
        double delay = PriceFormatter.parseDouble(adzConfig.customParams.get("api_show_delay"), -1.0);
        return adzConfig.adzType != 4 || delay <= 0
                || System.currentTimeMillis() - lastApiAdShowTime >= delay * 1000;
    }

    /**
     * Counts the shows since the last API-ads show.
     */
    protected void checkApiParameter(DAUAdsAdapter adapter) {
        if (AdsUtil.getInstance().isApiAdsPlat(adapter.getAdPlatId())) {
            showsSinceApiAd = 0;
            lastApiAdShowTime = System.currentTimeMillis();
        } else if (showsSinceApiAd < Integer.MAX_VALUE) {
            showsSinceApiAd++;
        }
    }

    // ---- logs of the slot's rounds and the game's show requests ----

    public void reportRotaRequestAd() {
        startRotaTime = System.currentTimeMillis();
        DAULogger.LogDByDebug(getAdzCode() + " rotation started");
    }

    public void reportRotaRequestAdFail(long startTime) {
        DAULogger.LogDByDebug(getAdzCode() + " rotation failed after " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public void reportRotaRequestAdSuccess() {
        DAULogger.LogDByDebug(getAdzCode() + " rotation filled after " + (System.currentTimeMillis() - startRotaTime) + " ms");
    }

    /**
     * The game asked to show this slot.
     */
    public void reportPlatformRequest() {
        DAULogger.LogDByDebug(getAdzCode() + " show requested, loaded " + isLoaded());
    }

    /**
     * The game's show of this slot came back.
     */
    public void reportPlatformBack() {
        DAULogger.LogDByDebug(getAdzCode() + " show back");
    }
}
