/*
 * Runs the ad requests and the ad choice for one ad slot. It builds adapters from the slot config
 * in three groups: a price ladder (newPlatAdapters, indexed by config price in
 * priceSortedAdapters), idle out-platforms, and offline-report platforms. Ladder requests start at
 * a persisted exploratory price. They climb through keepExplore when loads succeed and step down
 * through conservativeRequest when a requested adapter fails. Loaded adapters go into
 * cacheAdapters by platform id, and show picks the one with the highest quality-weighted price.
 * Rota fields track one request round so it is reported once as success or failure. init must run
 * before load.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AdQualityCalculator;
import app.util.AdQualityEventCounts;
import app.util.PriceFormatter;
import app.util.SelectionResult;
import app.util.ShowAdsManager;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds all request and cache state for a single ad slot; init must run before load because it
 * creates mHandler, sets reqOutTime and restores the saved exploratory price.
 */
public class PriceClusterController extends BaseAdController {

	String logTag = "DAUClusterController";
	/**
	 * Config price of the last newly created ladder platform with initBidGroup == 1;
	 * startDefaultExplore uses it as a fallback starting price.
	 */
	private double mDefaultPrice;
	/**
	 * Current position for the next failure-driven step down the ladder; set to the starting floor
	 * price on explore and to each lower price chosen afterwards.
	 */
	private double mConservativePrice;
	private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";
	/**
	 * Becomes true once the first price-ordered request has been started, so startDefaultExplore
	 * and floor-group successes do not start it a second time.
	 */
	private boolean isCacheExploratoryPrice;

	int reqOutTime;

	private void initAd(Context ctx) {

		// skipOutTime is in seconds and is turned into milliseconds; anything under 30 s,
		// including 0, becomes 60 s. For example, 20 gives 20000, which is raised to 60000, while
		// 45 stays 45000.
		Double sot = new Double(config.skipOutTime * 1000.0);
		reqOutTime = sot.intValue();
		if (reqOutTime < 30 * 1000)
			reqOutTime = 60 * 1000;
		// A main-looper handler, so the group-load and default-explore runnables run on the main
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
		// Restores the stored price under the key AdType + suffix; a missing or unparsable value
		// gives 0, which turns off both the immediate ladder start and RelaunchReq.
		mExploratoryPrice = PriceFormatter.parseDouble(
				SharedPreferencesUtil.getInstance().getString(
						AdType + EXPLORATORY_PRICE_NAME, "0"), 0);

	}

	HashMap<Integer, DAUAdsAdapter> newPlatAdapters = new HashMap<Integer, DAUAdsAdapter>();

	/**
	 * Adapters picked for the current group, cleared on every requestAdaptersByPrice; a failure or
	 * success of any of them triggers checkRequestComplete.
	 */
	Map<Integer, DAUAdsAdapter> requestedAdapters = new ConcurrentHashMap<Integer, DAUAdsAdapter>();
	/**
	 * Ladder keyed by config price. Only one adapter per distinct price is kept: when two share a
	 * price, the one iterated last from newPlatAdapters wins.
	 */
	TreeMap<Double, DAUAdsAdapter> priceSortedAdapters = new TreeMap<Double, DAUAdsAdapter>();

	public Handler mHandler;
	private GroupLoadRunnable mGroupLoadRunable;

	@Override
	public void init(Context context) {
		super.init(context);
		initAd(context);

	}

	/**
	 * Starts queued adapters one at a time: each run handles the next adapter and reposts itself 3
	 * s later. Posted with delay 0 and holding three adapters, it starts them at 0 s, 3 s and 6 s,
	 * and the run at 9 s finds the list exhausted and stops.
	 */
	private class GroupLoadRunnable implements Runnable {

		List<DAUAdsAdapter> adapters = new ArrayList<DAUAdsAdapter>();
		private int count = 0;
		/**
		 * Flipped on the first run; requestAdaptersByPrice only cancels a group that has not
		 * started yet.
		 */
		private boolean start = false;

		public void addAdapter(DAUAdsAdapter a) {
			adapters.add(a);
		}

		public boolean isStart() {
			return start;
		}

		@Override
		public void run() {
			start = true;
			if (count < adapters.size()) {
				DAUAdsAdapter adapter = adapters.get(count);
				count++;
				// Skips adapters that began requesting or finished loading after being queued.
				if (adapter != null && !adapter.getStateRequest()
						&& !adapter.getStateSuccess()) {
					adapter.handle(0);
				}
				mHandler.postDelayed(this, 3000);
			}
		}

	}

	/**
	 * 请求组中有平台失败时，按保守策略请求下一组
	 */
	public void checkRequestComplete() {
		// Moves one step down the ladder if any adapter in the current group, other than the one
		// showing, has failed.
		isRequestComplete();
	}

	/**
	 * 判断是否获取到广告信息
	 * 
	 * @return
	 */
	public boolean isLoaded() {
		// Only checks that something is cached; whether the best adapter is still loaded is
		// checked by getBestCachePrice.
		return !cacheAdapters.isEmpty();

	}

	/**
	 * 获取最高价格，但不消耗广告
	 */
	public Double getBestCachePrice() {
		// Logs the cached prices, then picks the best adapter by weighted ecpm without removing it
		// from the cache.
		printPriceList();
		SelectionResult result = selectShowAdapterResult();
		DAUAdsAdapter adapter = result == null ? null : result.adapter;
		if (adapter == null) {
			return 0.0;
		}
		if (adapter.isLoaded()) {
			// Returns the weighted ecpm, not the raw price; getBestCacheRealPrice returns the raw
			// price.
			return result.ecpm;
		} else {
			// A stale best entry is evicted, the explore cache count drops, and the search repeats
			// on the remaining cache; an empty cache makes the selection null and the result 0.0.
			cacheAdapters.remove(adapter.getAdPlatId());
			countCache(adapter, false);
			if (cacheAdapters.isEmpty()) {
				setVideoStateCallBack();
			}
			if (adapter.getBiddingType() == AdsBidType.WTF) {
				startAdapterReq(adapter, false, false);
			}
			return getBestCachePrice();
		}
	}

	/**
	 * 获取最高真实价格，但不消耗广告
	 */
	public Double getBestCacheRealPrice() {
		// Unlike getBestCachePrice, this does not check isLoaded or evict stale entries.
		SelectionResult result = selectShowAdapterResult();
		return result == null ? 0.0 : result.price;
	}

	@Override
	public void reSetConfig(DAUAdzBaseConfig adzConfig) {

		config = adzConfig;
		// Rebuilds all three adapter groups from the new config; idle platforms are requested
		// again only after load has run and outside relaunch mode.
		setRequestAdAdapter();
		if (isRequestAds && !mRelaunchReq) {
			requestAdaptersOutPlat();
			requestOfflineAdaptersOutPlat();
		}
	}

	/**
	 * 加载广告
	 */
	public void load() {
		// setRequestAdAdapter must come before getCustomParam and requestAdapters, since the
		// ladder and custom flags are read from the adapters and config it sets up.
		isRequestAds = true;
		setRequestAdAdapter();
		getCustomParam();
		requestAdapters();
		
	}
	public void requestAdapters(){
		// In relaunch mode offline platforms are not requested up front; conservativeRequest
		// requests them once the ladder bottom is passed.
		if(!mRelaunchReq){
			requestOfflineAdaptersOutPlat();
		}

		AdsNetControllerUtils.getInstance().addTimeTask(toString(), new AdsNetControllerUtils.TaskCallBackRunnable() {
			
			@Override
			public void taskTimeDown() {
				// Opens a new report round of type START before any request goes out.
				rotaRequest(true);
				// With a saved price the ladder starts at once; otherwise startDefaultExplore
				// waits 7 s for a floor-group success or falls back to the default price.
				if (mExploratoryPrice > 0) {
					isCacheExploratoryPrice = true;
					startFirstRequest();
				}
				if (!mRelaunchReq) {
					requestAdaptersOutPlat();
				}
				startDefaultExplore();
				setRequestBid();
			}
		});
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

	private void isRequestComplete() {

		// An empty group means there is nothing to check.
		if (requestedAdapters != null && requestedAdapters.isEmpty()) {
			return;
		}
		for (Map.Entry<Integer, DAUAdsAdapter> entry : requestedAdapters.entrySet()) {

			DAUAdsAdapter a = entry.getValue();
			// A single failure is enough, and the break keeps it to one step down per check.
			if (a.getStateFail() && a != mShowAdapter) {
				requestAdaptersByPrice(false);
				break;
			}
		}
	}

	/**
	 * 更新请求参数
	 */
	private void setRequestAdAdapter() {
		// Works on copies of the config lists, so later edits to config do not affect this pass.
		List<DAUAdPlatDistribConfig> platDistribConfigs = new ArrayList<DAUAdPlatDistribConfig>();
		List<DAUAdPlatDistribConfig> outPlatDistribConfigs = new ArrayList<>();
		if (config != null) {
			platDistribConfigs = Collections
					.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(
							config.adPlatDistribConfigs));

			outPlatDistribConfigs = Collections
					.synchronizedList(new ArrayList<>(
							config.outAdPlatDistribConfigs));
		}
		// Stale platforms are stopped and dropped before surviving ones are reconfigured and new
		// ones created; the out-platform list feeds both the idle and offline maps, split by
		// isOfflineAdPlatDistribConfig.
		stopOldPlatAdapter(platDistribConfigs);
		addNewPlatAdapter(platDistribConfigs);
		stopOldOutPlatAdapter(outPlatDistribConfigs);
		stopOldOfflineOutPlatAdapter(outPlatDistribConfigs);
		addOutPlatAdapter(outPlatDistribConfigs);
		addOfflineOutPlatAdapter(outPlatDistribConfigs);
		setBidConfig();
	}

	private void setAdapterReqType(DAUAdsAdapter ada, boolean canReload,
			boolean canExplore) {
		ada.setCanReload(canReload);
		ada.setCanExplore(canExplore);
	}

	/**
	 * 探索组缓存未满或低保平台时发起请求
	 */
	private void startAdapterReq(DAUAdsAdapter adapter, boolean canReload,
			boolean canExplore) {
		// Blocked once the explore cache reaches maxCacheCount, except for ensure == 1 platforms,
		// which are always requested.
		if (!exceedMaxCache() || adapter.getAdPlatConfig().ensure == 1) {
			setAdapterReqType(adapter, canReload, canExplore);
			adapter.handle(0);
		}
	}

	// 探索组的最大缓存数量
	private int maxCacheCount;
	// 探索组当前缓存数量
	private int mExploreCacheCount;
	private boolean mSingleExplore;

	/**
	 * 是否重新发起单独探索组请求
	 */
	private boolean mRelaunchReq;

	private boolean mReqAfterFail;

	private boolean mSkipReq;

	private void getCustomParam() {
		if (config != null) {
			// cache_number caps the cached explore adapters; missing, unparsable, zero or negative
			// values all give 999. For example, "3" stops new explore requests once three such
			// adapters are cached.
			int count = PriceFormatter.parseInt(
					config.customParams.get("cache_number"), 999);
			maxCacheCount = count;
			if (count <= 0) {
				maxCacheCount = 999;
			}
			// load_group_num "1" limits each group to one ladder adapter and skips extraExplore.
			mSingleExplore = "1".equals(config.customParams
					.get("load_group_num"));

			// RelaunchReq only applies when a positive exploratory price was restored, which is
			// why init must come first.
			mRelaunchReq = "1".equals(config.customParams.get("RelaunchReq"))
					&& mExploratoryPrice > 0;
			// Inverted flag: by default a failed group adapter may retry, and "1" turns that off.
			mReqAfterFail = !"1".equals(config.customParams.get("ReqAfterFail"));
			// SkipReq makes exploration jump by the adapter's loaded price instead of stepping one
			// config price up.
			mSkipReq = "1".equals(config.customParams.get("SkipReq"));
		}
	}

	/**
	 * 新平台
	 * 
	 * @param returnPlats
	 */
	private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> returnPlats) {
		for (int i = 0; i < returnPlats.size(); i++) {
			DAUAdPlatDistribConfig platConfig = returnPlats.get(i);
			// Platforms with no adapter class are ignored.
			Class clz = getAdapterClass(platConfig.platId);
			if (clz != null) {
				// An existing adapter is reconfigured in place, keeping its load state.
				if (newPlatAdapters.containsKey(platConfig.platId)) {
					DAUAdsAdapter adapter = newPlatAdapters
							.get(platConfig.platId);
					adapter.reSetConfig(config, platConfig);
					newPlatAdapters.put(platConfig.platId, adapter);
				} else {
					DAUAdsAdapter adapter = newDAUAdsdapter(clz, platConfig);
					if (adapter != null) {
						adapter.setReqOutTime(reqOutTime);
						// Only set for newly created adapters; when several qualify, the last one
						// in list order wins.
						if (platConfig.initBidGroup == 1) {
							mDefaultPrice = platConfig.price;
						}
						newPlatAdapters.put(platConfig.platId, adapter);
					}
				}
			}
		}
		// The ladder is rebuilt after every config pass.
		sortAdaptersByPrice(newPlatAdapters);
	}

	/**
	 * 按配置价格排序平台
	 */
	private void sortAdaptersByPrice(HashMap<Integer, DAUAdsAdapter> adapters) {
		// Cleared first so that removed platforms leave the ladder.
		priceSortedAdapters.clear();
		for (DAUAdsAdapter adapter : adapters.values()) {
			double configPrice = getConfigPrice(adapter);
			priceSortedAdapters.put(configPrice, adapter);
		}
	}

	private double getConfigPrice(DAUAdsAdapter adapter) {
		// Prefers the adapter's new platform config price when one is set.
		return (adapter.getNewAdPlatConfig() != null ? adapter.getNewAdPlatConfig()
				: adapter.getAdPlatConfig()).price;
	}

	private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> platDistribConfigs) {
		Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = newPlatAdapters
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, DAUAdsAdapter> temp = iterator.next();
			int platId = temp.getKey();
			boolean in = false;
			for (int i = 0; i < platDistribConfigs.size(); i++) {
				// break might leaves only the labeled block, so the loop keeps scanning, and once
				// in is set it stays true.
				might: {
					DAUAdPlatDistribConfig distribConfig = platDistribConfigs
							.get(i);
					if (platId == distribConfig.platId) {
						in = true;
						break might;
					}
				}
			}
			if (!in) {
				// Platforms missing from the new config are stopped and removed through the
				// iterator, which allows removal during the iteration.
				temp.getValue().stopLoad();
				iterator.remove();
			}
		}
	}

	/** 闲置平台配置 */
	HashMap<Integer, DAUAdsAdapter> outPlatAdapters = new HashMap<Integer, DAUAdsAdapter>();
	
	//不受并发请求控制的平台
	HashMap<Integer, DAUAdsAdapter> offlinePlatAdapters = new HashMap<Integer, DAUAdsAdapter>();

	/**
	 * Show timeout in ms used when no adapter is showing.
	 */
	int defaultShowOutTime = 4000;

	/**
	 * 闲置平台
	 * 
	 * @param returnPlats
	 */
	private void addOutPlatAdapter(List<DAUAdPlatDistribConfig> returnPlats) {
		// An empty list clears the map; otherwise stale entries were already dropped by
		// stopOldOutPlatAdapter.
		if (returnPlats.size() == 0) {
			outPlatAdapters.clear();
		}
		// Floor-group ids are rebuilt on every pass through putOutPlat.
		floorBidPlatIds.clear();
		for (int i = 0; i < returnPlats.size(); i++) {
			DAUAdPlatDistribConfig platConfig = returnPlats.get(i);
			Class clz = getAdapterClass(platConfig.platId);

			// 过滤离线上报模式平台
			if (clz != null && !isOfflineAdPlatDistribConfig(platConfig)) {
				if (outPlatAdapters.containsKey(platConfig.platId)) {
					DAUAdsAdapter adapter = outPlatAdapters
							.get(platConfig.platId);
					adapter.reSetConfig(config, platConfig);

					putOutPlat(platConfig, adapter);
				} else {
					DAUAdsAdapter adapter = newDAUAdsdapter(clz, platConfig);
					if (adapter != null) {
						adapter.setReqOutTime(reqOutTime);
						putOutPlat(platConfig, adapter);

					}
				}
			}
		}
	}

	/**
	 * 离线上报闲置平台
	 * 
	 * @param returnPlats
	 */
	private void addOfflineOutPlatAdapter(List<DAUAdPlatDistribConfig> returnPlats) {
		if (returnPlats.size() == 0) {
			offlinePlatAdapters.clear();
		}
		for (int i = 0; i < returnPlats.size(); i++) {
			DAUAdPlatDistribConfig platConfig = returnPlats.get(i);
			Class clz = getAdapterClass(platConfig.platId);

			// 只保留离线上报模式平台
			if (clz != null && isOfflineAdPlatDistribConfig(platConfig)) {
				if (offlinePlatAdapters.containsKey(platConfig.platId)) {
					DAUAdsAdapter adapter = offlinePlatAdapters
							.get(platConfig.platId);
					adapter.reSetConfig(config, platConfig);

					offlinePlatAdapters.put(platConfig.platId, adapter);
				} else {
					DAUAdsAdapter adapter = newDAUAdsdapter(clz, platConfig);
					if (adapter != null) {
						adapter.setReqOutTime(reqOutTime);
						offlinePlatAdapters.put(platConfig.platId, adapter);

					}
				}
			}
		}
	}

	/**
	 * 加入闲置平台，并记录低保组平台
	 * 
	 * @param platConfig
	 * @param adapter
	 */
	private void putOutPlat(DAUAdPlatDistribConfig platConfig,
			DAUAdsAdapter adapter) {
		// Floor-group ids decide rota success for non-high rounds in checkPlatSuccess.
		if (platConfig.floorBidGroup == 1) {
			floorBidPlatIds.add(platConfig.platId);
		}
		outPlatAdapters.put(platConfig.platId, adapter);
	}

	private void stopOldOutPlatAdapter(List<DAUAdPlatDistribConfig> returnPlats) {
		Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = outPlatAdapters
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, DAUAdsAdapter> temp = iterator.next();
			int platId = temp.getKey();
			boolean in = false;
			for (int i = 0; i < returnPlats.size(); i++) {
				might: {

					DAUAdPlatDistribConfig distribConfig = returnPlats.get(i);
					if (platId == distribConfig.platId) {
						in = true;
						break might;
					}
				}
			}
			if (!in) {
				temp.getValue().stopLoad();
				iterator.remove();
			}
		}

	}
	/**
	 * 停止不在本次下发配置中的离线上报平台
	 * @param platDistribConfigs
	 */
	private void stopOldOfflineOutPlatAdapter(List<DAUAdPlatDistribConfig> platDistribConfigs) {
		Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = offlinePlatAdapters
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, DAUAdsAdapter> temp = iterator.next();
			int platId = temp.getKey();
			boolean in = false;
			for (int i = 0; i < platDistribConfigs.size(); i++) {
				might: {
					DAUAdPlatDistribConfig distribConfig = platDistribConfigs
							.get(i);
					if (platId == distribConfig.platId) {
						in = true;
						break might;
					}
				}
			}
			if (!in) {
				temp.getValue().stopLoad();
				iterator.remove();
			}
		}
	}
	/**
	 * 请求闲置平台
	 */
	private void requestAdaptersOutPlat() {
		if (outPlatAdapters.isEmpty())
			return;
		Set<Integer> keys0 = outPlatAdapters.keySet();
		for (Integer k : keys0) {
			DAUAdsAdapter ada = outPlatAdapters.get(k);
			log(" requestAdaptersOutPlat getStateRequest " + ada.getStateRequest()
					+ " adapter.getStateSuccess() " + ada.getStateSuccess()
					+ " !adapter.reloading " + !ada.reloading
					+ " adapter != mShowAdapter " + (ada != mShowAdapter)
					+ " canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig()) " + canRequestApiAds(ada.getAdPlatId(),
					ada.getAdzConfig(),ada));
			// Requests only adapters that are idle, not loaded, not showing, not reloading and
			// allowed by canRequestApiAds.
			if (!ada.getStateRequest() && !ada.getStateSuccess() && ada != mShowAdapter && !ada.reloading && canRequestApiAds(ada.getAdPlatId(),
					ada.getAdzConfig(),ada)) {
				ada.handle(0);
			}
		}
	}
	
	private void requestOfflineAdaptersOutPlat() {
		if (offlinePlatAdapters.isEmpty())
			return;
		Set<Integer> keys0 = offlinePlatAdapters.keySet();
		for (Integer k : keys0) {
			DAUAdsAdapter ada = offlinePlatAdapters.get(k);
			// The same idle checks as for out-platforms, but without the API gate.
			if (!ada.getStateRequest() && !ada.getStateSuccess() && ada != mShowAdapter && !ada.reloading) {
				ada.handle(0);
			}
		}
	}

	public void onAdClosed(DAUAdsAdapter adapter) {
		// On close, the shown slot is cleared and the saved price is raised if needed. A new round
		// then opens, with its type depending on the saved price against the lowest ladder price,
		// and the ladder restarts from the saved price.
		mShowAdapter = null;
		if (adapter.getAdPrice() > mExploratoryPrice) {
			saveExploratoryPrice(adapter.getAdPrice());
		}
		//重新上报
		rotaRequest(false);
		requestAdaptersByPrice(true);
		super.closeBid(adapter);
		if (!adapter.isBidding()) {

			// Closed ensure platforms from the idle or offline groups reload at once with the
			// retry counter reset, if the API gate allows.
			if (adapter.getAdPlatConfig().ensure == 1
					&& containsOutPlat(adapter)) {
				adapter.reLoadTime = 0;
				if (canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig(), adapter)) {//控量的话支持重加载
					adapter.reLoad(0);//闲置平台(离线上报平台)重新请求
				}
			} else if (!requestedAdapters.containsKey(adapter.getAdPlatId())) {

				startAdapterReq(adapter, false, false);
			}
		}

		// API platforms may be requested again after each close.
		checkRequestApiAdsPlat();
	}

	private boolean containsOutPlat(DAUAdsAdapter adapter) {
		return outPlatAdapters.containsKey(adapter.getAdPlatId())||offlinePlatAdapters.containsKey(adapter.getAdPlatId());
	}

	/**
	 * 配置了API展示控制时，请求闲置的API平台
	 */
	private void checkRequestApiAdsPlat() {
		// API show control is on for adzType 4 with api_show_delay above 0 s, or when interval or
		// multiple is positive. For example, "1.5" gives 1500 ms, which turns it on; a missing
		// value gives -1000, which does not.
		boolean apiShowControl = config.adzType == 4
				&& PriceFormatter.parseLong(PriceFormatter.parseDouble(
						config.customParams.get("api_show_delay"), -1.0) * 1000.0, -1) > 0;
		if (!apiShowControl) {
			int interval = PriceFormatter.parseInt(
					config.customParams.get("api_show_interval"), -1);
			double multiple = PriceFormatter.parseDouble(
					config.customParams.get("api_show_multiple"), -1.0);
			apiShowControl = interval > 0 || multiple > 0;
		}
		if (!apiShowControl) {
			return;
		}
		for (Map.Entry<Integer, DAUAdsAdapter> entry : outPlatAdapters.entrySet()) {
			DAUAdsAdapter ada = entry.getValue();
			log(" checkRequestApiAdsPlat getStateRequest " + ada.getStateRequest()
					+ " adapter.getStateSuccess() " + ada.getStateSuccess()
					+ " !adapter.reloading " + !ada.reloading
					+ " adapter != mShowAdapter " + (ada != mShowAdapter)
					+ " canRequestApiAds(adapter.getAdPlatId(), adapter.getAdzConfig()) " + canRequestApiAds(ada.getAdPlatId(),
					ada.getAdzConfig(),ada)
					+ " platId " + ada.getAdPlatId());
			// Among idle platforms, only API platforms are requested here.
			if (AdsUtil.getInstance().isApiAdsPlat(ada.getAdPlatId()) && !ada.getStateRequest()
					&& !ada.getStateSuccess() && ada != mShowAdapter && !ada.reloading
					&& canRequestApiAds(ada.getAdPlatId(), ada.getAdzConfig(), ada)) {
				ada.handle(0);
			}
		}
	}

	public void onAdLoaded(DAUAdsAdapter adapter) {
		// The explore cache count grows only for non-bidding, non-ensure adapters.
		cacheAdapters.put(adapter.getAdPlatId(), adapter);
		countCache(adapter, true);
		if (adapter.getAdPrice() > mExploratoryPrice) {
			saveExploratoryPrice(adapter.getAdPrice());
		}
		if (adapter.getBiddingType() == AdsBidType.WTF) {
			// A success still rechecks the group, because another member may have failed.
			if (requestedAdapters.containsKey(adapter.getAdPlatId())) {

				checkRequestComplete();

			}
			if (reportPlatIds.contains(adapter.getAdPlatId())) {
				rotaRequestSuccess(true);
			}
			// A floor-group ensure success starts the first ladder request if none has started,
			// and counts as a low-explore success.
			if (adapter.getAdPlatConfig().ensure == 1
					&& adapter.getAdPlatConfig().floorBidGroup == 1) {

				if (!isCacheExploratoryPrice) {
					this.isCacheExploratoryPrice = true;

					startFirstRequest();
				}

				rotaRequestSuccess(false);
			} else {
				// Explore adapters push the ladder upward. With ladder 1, 2, 3, 5 and the adapter
				// at 1 loading at 4.3, SkipReq looks up floorKey(4.3) = 3 and requests 3, while
				// plain mode requests higherKey(1) = 2.
				if (adapter.canExplore()) {
					if (mSkipReq) {

						keepExplore(adapter.getAdPrice(), false);
					} else {
						keepExplore(adapter.getAdPlatConfig().price);
					}
				}
			}
		}else{
			// Bidding adapters report to the base bid handling instead of the ladder.
			notifyBidLoadComplete(adapter,true);
		}
	}

	/**
	 * 将指定价格的平台加入请求组
	 */
	private void addAdapterRequest(GroupLoadRunnable gr, double price,
			boolean reload, boolean canExplore) {
		// Looks up an exact ladder price; a missing price adds nothing.
		DAUAdsAdapter adapter = priceSortedAdapters.get(price);
		if (adapter != null) {
			adapter.reLoadTime = 0;
			// Reload after failure needs both the caller's consent and ReqAfterFail.
			setAdapterReqType(adapter, reload && mReqAfterFail, canExplore);
			// Only idle adapters are queued; setStateStart marks them before the runnable reaches
			// them.
			if (!adapter.getStateRequest() && !adapter.getStateSuccess()
					&& adapter != mShowAdapter) {
				adapter.setStateStart();
				gr.addAdapter(adapter);
			}

			// An already loaded explore adapter continues the climb at once instead of waiting for
			// onAdLoaded.
			if (canExplore && adapter.getStateSuccess()) {
				if (mSkipReq) {
					keepExplore(adapter.getAdPrice().doubleValue(), false);
				} else {
					keepExplore(adapter.getAdPlatConfig().price);
				}
			}
			if(rotaReporting){
				reportPlatIds.add(adapter.getAdPlatId());
			}
			// Every looked-up adapter joins requestedAdapters, including ones not queued, so its
			// outcome still drives checkRequestComplete.
			requestedAdapters.put(adapter.getAdPlatId(), adapter);
		}
	}

	private SelectionResult createSelectionResult(DAUAdsAdapter adapter, int adQualityAdzPlat,
											   double price, double ecpm, double weightPercent) {
		SelectionResult result = new SelectionResult();
		result.adapter = adapter;
		result.price = price;
		result.ecpm = ecpm;
		result.weightPercent = weightPercent;
		// The event context starts with the first candidate as both the highest-price entry and
		// the raw weight.
		result.eventCounts = new AdQualityEventCounts(
				adQualityAdzPlat,
				adapter.getAdzCode(),
				price,
				weightPercent,
				weightPercent);
		return result;
	}

	private SelectionResult selectBetterResult(SelectionResult current,
											   DAUAdsAdapter candidate,
											   int adQualityAdzPlat,
											   double price,
											   double ecpm,
											   double weightPercent) {
		if (current == null) {
			return createSelectionResult(candidate, adQualityAdzPlat, price, ecpm, weightPercent);
		}
		// Passes the raw price, so eventCounts follows the highest unweighted price. For example,
		// with A at price 10 and weight 50 (ecpm 5) and B at 8 and weight 100 (ecpm 8), B is
		// chosen but the context stays on A with 10.
		updateHighestRealEcpmContext(current, candidate, adQualityAdzPlat, price, weightPercent);
		if (shouldUseCandidate(candidate, price, ecpm, current)) {
			current.adapter = candidate;
			current.price = price;
			current.ecpm = ecpm;
			current.weightPercent = weightPercent;
			// rawWeight follows the chosen adapter, unlike the rest of the context.
			current.eventCounts.rawWeight = weightPercent;
		}
		return current;
	}

	private void updateHighestRealEcpmContext(SelectionResult result,
											DAUAdsAdapter candidate,
											int adQualityAdzPlat,
											double ecpm,
											double weightPercent) {
		AdQualityEventCounts eventCounts = result.eventCounts;
		if (ecpm > eventCounts.ecpm) {
			eventCounts.adQualityAdzPlat = adQualityAdzPlat;
			eventCounts.adzCode = candidate.getAdzCode();
			eventCounts.ecpm = ecpm;
			eventCounts.weightPercent = weightPercent;
		}
	}

	private boolean shouldUseCandidate(DAUAdsAdapter candidate, double price, double ecpm,
									   SelectionResult current) {
		// Order of comparison: higher weighted ecpm, then higher raw price, then lower priority
		// number. For two non-bidding adapters with equal priority, the lower show percentage
		// wins; any other tie keeps the current choice.
		if (ecpm > current.ecpm) {
			return true;
		}
		if (ecpm < current.ecpm) {
			return false;
		}
		if (price > current.price) {
			return true;
		}
		if (price < current.price) {
			return false;
		}
		DAUAdsAdapter currentAdapter = current.adapter;
		if (currentAdapter == null) {
			return true;
		}
		if (candidate.getAdPriority() < currentAdapter.getAdPriority()) {
			return true;
		}
		if (candidate.isBidding() || currentAdapter.isBidding()
				|| candidate.getAdPriority() != currentAdapter.getAdPriority()) {
			return false;
		}
		return candidate.getShowNumPercent() < currentAdapter.getShowNumPercent();
	}

	/**
	 * Platform ids picked while a rota round is open.
	 */
	List<Integer> reportPlatIds = new ArrayList<>();
	List<Integer> floorBidPlatIds = new ArrayList<>();

	/**
	 * 保守策略 请求
	 * 
	 * @param top
	 * @return
	 */
	private long conservativeRequest(GroupLoadRunnable gr, double top) {
		long time = 0;
		// Steps to the next lower price. With ladder 1, 2, 5 and top 2, it picks 1 with no delay.
		// With top 1 there is nothing lower: relaunch mode requests idle and offline platforms
		// instead, and otherwise the lowest price is retried after 30 s.
		Double result = priceSortedAdapters.lowerKey(top);

		if (null != result) {

			mConservativePrice = result;
			addAdapterRequest(gr, result, false, false);
			time = 0;
		} else {
			if (mRelaunchReq) {
				requestAdaptersOutPlat();
				requestOfflineAdaptersOutPlat();
				time = 0;
			} else {
				// firstKey needs a non-empty ladder, which requestAdaptersByPrice checks before
				// calling.
				Double key = priceSortedAdapters.firstKey();
				addAdapterRequest(gr, key, false, false);

				time = 30 * 1000;
			}

		}
		return time;
	}

	public void onAdFailedToLoad(DAUAdsAdapter adapter) {
		if (adapter.getBiddingType() == AdsBidType.WTF) {
			if (requestedAdapters.containsKey(adapter.getAdPlatId())) {

				checkRequestComplete();

			}
			// Ensure platforms retry without limit, with delays of 30 s, 60 s, 90 s and so on.
			if (adapter.getAdPlatConfig().ensure == 1) {
				adapter.reLoadTime++;
				adapter.reLoad(adapter.reLoadTime * 30000);
			} else {

				if (adapter.canReload()) {
					// Other platforms retry at most twice, only if their group allowed reload, and
					// through startAdapterReq, so the cache cap still applies.
					if (adapter.reLoadTime < 2) {
						adapter.reLoadTime++;
						startAdapterReq(adapter, adapter.canReload(),
								adapter.canExplore());
					}
				}
			}

		}else{
			notifyBidLoadComplete(adapter,false);
		}
	}

	@Override
	public DAUAdsAdapter selectAdapter() {
		// Picks by raw price without quality weighting; a price of 0 is only taken when nothing
		// was chosen yet.
		DAUAdsAdapter resutl = null;
		double maxPrice = 0;
		for (DAUAdsAdapter adapter : cacheAdapters.values()) {
			// The same exclusion as canJoinShowSelection.
			if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig())  && AdsNetControllerUtils.getInstance().getNetStatus() && isOfflineControl()) {
				continue;
			}
			double price = adapter.getAdPrice();

			if (price > maxPrice) {
				maxPrice = price;
				resutl = adapter;
			} else if (price == maxPrice) {
				if (resutl == null) {
					maxPrice = price;
					resutl = adapter;
				} else if (adapter.getAdPriority() < resutl.getAdPriority()) {
					resutl = adapter;
				} else if (!adapter.isBidding() && !resutl.isBidding()
						&& adapter.getAdPriority() == resutl.getAdPriority()) {
					if (adapter.getShowNumPercent() < resutl
							.getShowNumPercent()) {
						resutl = adapter;
					}
				}
			}
		}
		return resutl;
	}

	/**
	 * Hook for subclasses, called when the cache becomes empty; empty here.
	 */
	protected void setVideoStateCallBack() {

	}

	/**
	 * 设置展示平台的第二高价格
	 * 
	 * @param adapter
	 */
	private void setShowAdapterSecondPrice(DAUAdsAdapter adapter) {
		if (adapter == null) {
			return;
		}
		// maxbid_report defaults to 1; any other value sets both second prices to 0.
		if (PriceFormatter.parseLong(config.customParams.get("maxbid_report"),
				1) != 1) {
			adapter.setMaxSecondPrice(0);
			adapter.setMaxSecondPriceBackUp(0);
			return;
		}
		int platId = adapter.getAdPlatId();
		double second_max_bid_price = 0f;
		double second_max_bid_price_backup = 0f;
		// Max-id platforms start from their own second bids.
		if (AdsUtil.getInstance().isMaxId(platId)) {
			second_max_bid_price = adapter.second_max_bid_price;
			second_max_bid_price_backup = adapter.second_max_bid_price_backup;
		}
		int priceAdzPlat = adapter.getPriceAdzPlat();
		double maxPrice = 0;
		double maxBackUp = 0;
		// Other cached adapters feed maxPrice. Those on a different price adz platform also feed
		// the backup, while same-platform max platforms feed only their own backup second bid.
		for (DAUAdsAdapter temp : cacheAdapters.values()) {
			if (temp != null && adapter != temp) {
				double price = temp.getAdPrice();

				maxPrice = Math.max(maxPrice, price);
				if (temp.getPriceAdzPlat() != priceAdzPlat) {
					maxBackUp = Math.max(maxBackUp, price);
				} else {
					if (temp.isMaxPlat()) {
						maxBackUp = Math.max(maxBackUp,
								temp.second_max_bid_price_backup);
					}
				}
			}
		}
		// Other ad slots in the shared interstitial/video pool add their second prices through
		// DAUAdzManager.
		String cacheKey = ShowAdsManager.getInstance().resolveExpectAdzCode(
				config.adzCode);
		HashSet<String> adzCodes = DAUAdzManager.getInstance()
				.getIntVideoSharedCachePoolCode(cacheKey);
		if (adzCodes != null) {
			
			boolean isDisableVideo = TextUtils.equals(cacheKey,
					"INTERSTITAL")
					&& !DAUAdzManager.getInstance()
							.currentSceneCanVideoAllToIn1(0.0);
			boolean isDisableInt = TextUtils.equals(cacheKey,
					"VIDEO")
					&& !DAUAdzManager.getInstance().currentSceneCanIntAllToVideo1();

			log(" setShowAdapterSecondPrice isDisableVideo " + isDisableVideo
					+ " isDisableInt " + isDisableInt);
			// Skips this slot and empty codes, plus interstitial or video slots that the current
			// scene bars from competing.
			for (String adzCode : adzCodes) {
				// 过滤本场景
				if (!TextUtils.equals(adzCode, config.adzCode)
						&& !TextUtils.isEmpty(adzCode)) {
					// 展示不参竞插变视频
					if (isDisableInt && adzCode.contains("INTERSTITAL")) {
						continue;
					}
					if (isDisableVideo && adzCode.contains("VIDEO")) {
						continue;
					}
					HashMap<String, Double> priceMap = DAUAdzManager
							.getInstance().getIntVideoSecondPrice(adapter,
									adzCode);
					if (priceMap == null || priceMap.isEmpty()) {
						continue;
					}
					maxPrice = Math.max(
							maxPrice,
							PriceFormatter.parseDouble(
									priceMap.get("second_price_max"), 0));
					maxBackUp = Math.max(
							maxBackUp,
							PriceFormatter.parseDouble(
									priceMap.get("second_price_backup"), 0));
				}
			}
		}

		// The final values are the larger of the cross-adapter figures and the adapter's own
		// second bids.
		adapter.setMaxSecondPrice(Math.max(maxPrice, second_max_bid_price));
		adapter.setMaxSecondPriceBackUp(Math.max(maxBackUp,
				second_max_bid_price_backup));
		log("setShowAdapterSecondPrice maxSecondPrice "
				+ Math.max(maxPrice, second_max_bid_price)
				+ " maxSecondPriceBackUp "
				+ Math.max(maxBackUp, second_max_bid_price_backup));
	}

	private SelectionResult selectShowAdapterResult() {
		SelectionResult bestResult = null;
		// A per-call memo, so each quality platform's weight is computed once per selection.
		Map<Long, Double> weightPercentCache = new HashMap<Long, Double>();
		int adQualityAdzType = getAdQualityAdzType();

		for (DAUAdsAdapter adapter : cacheAdapters.values()) {
			if (!canJoinShowSelection(adapter)) {
				continue;
			}
			double price = adapter.getAdPrice();
			int adQualityAdzPlat = adapter.getAdQualityAdzPlat();
			double weightPercent =
					getCachedWeightPercent(weightPercentCache, adQualityAdzPlat, adQualityAdzType);
			// For example, a price of 2.0 with weight 80 gives a weighted ecpm of 1.6.
			double ecpm = calculateWeightedEcpm(price, weightPercent);
			bestResult = selectBetterResult(
					bestResult,
					adapter,
					adQualityAdzPlat,
					price,
					ecpm,
					weightPercent);
		}
		return bestResult;
	}

	/**
	 * 联网且开启离线控制时，离线上报平台不参与展示选择
	 * 
	 * @param adapter
	 * @return
	 */
	private boolean canJoinShowSelection(DAUAdsAdapter adapter) {
		// Excluded only when all three hold: offline platform, network up, and offline control on.
		return !isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig())
				|| !AdsNetControllerUtils.getInstance().getNetStatus() || !isOfflineControl();
	}

	/**
	 * 当前广告位是否开启离线上报平台的展示控制
	 */
	private boolean isOfflineControl() {
		String key;
		// Only adzType 1 and 4 have a control key; other types are never controlled.
		if (config.adzType == 1) {
			key = "int_api_offline_control";
		} else if (config.adzType == 4) {
			key = "rv_api_offline_control";
		} else {
			key = "";
		}
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		String value = config.customParams.get(key);
		return !TextUtils.isEmpty(value) && value.equals("1");
	}

	private int getAdQualityAdzType() {
		return config != null ? config.adzType : 0;
	}

	private double calculateWeightedEcpm(double price, double weightPercent) {
		// A weight of 100 leaves the price unchanged.
		return price * weightPercent / 100;
	}

	private double getCachedWeightPercent(Map<Long, Double> weightPercentCache,
										  int adQualityAdzPlat,
										  int adQualityAdzType) {
		long cacheKey = buildWeightCacheKey(adQualityAdzPlat, adQualityAdzType);
		Double weightPercent = weightPercentCache.get(cacheKey);
		if (weightPercent == null) {
			weightPercent = AdQualityCalculator.getWeightPercent(adQualityAdzPlat, adQualityAdzType);
			weightPercentCache.put(cacheKey, weightPercent);
		}
		return weightPercent;
	}

	private long buildWeightCacheKey(int adQualityAdzPlat, int adQualityAdzType) {
		// Packs the platform into the high 32 bits and the type into the low 32 bits; the mask
		// stops a negative type from sign-extending. Platform 3 with type 4 gives
		// 0x0000000300000004.
		return ((long) adQualityAdzPlat << 32) ^ (adQualityAdzType & 0xFFFFFFFFL);
	}

	/**
	 * 广告展示
	 */
	public void show(final ShowCallback cb) {

		// With an empty cache or no selectable adapter, show returns without calling the callback.
		if (cacheAdapters.isEmpty()) {

		} else {

			printPriceList();
			SelectionResult selectionResult = selectShowAdapterResult();
			if (selectionResult == null || selectionResult.adapter == null) {
			} else {
				startShow(selectionResult, cb);
			}
		}

	}

	private void startShow(SelectionResult selectionResult,
						   final PriceClusterController.ShowCallback cb) {
		final DAUAdsAdapter cacheAdapter = selectionResult.adapter;
		if (cacheAdapter.isLoaded()) {
			// The shown adapter is set and reported before the second price is computed; it is
			// removed from the cache only after startShowAd.
			mShowAdapter = cacheAdapter;
			cb.onAdSuccessShow(cacheAdapter.getAdPrice());
			cacheAdapter.addFullScreenView();
			setShowAdapterSecondPrice(cacheAdapter);
			checkApiParameter(cacheAdapter);
			cacheAdapter.setAdQualityReportContext(selectionResult.eventCounts);
			cacheAdapter.startShowAd();
			cacheAdapters.remove(cacheAdapter.getAdPlatId());
			countCache(cacheAdapter, false);
			if (cacheAdapters.isEmpty()) {
				// The empty-cache hook fires only for adzType 1 and 4.
				if (config.adzType != 2) {
					if (config.adzType == 4
							|| config.adzType == 1) {
						setVideoStateCallBack();
					}
				}
			}
		} else {
			// A stale waterfall adapter is requested again, then showNext evicts it and retries.
			if (cacheAdapter.getBiddingType() == AdsBidType.WTF) {
				// 处理显示最高价格平台的过期
				startAdapterReq(cacheAdapter, false, false);
			}
			showNext(cacheAdapter, cb);
		}
	}

	private void showNext(DAUAdsAdapter cacheAdapter,
			final PriceClusterController.ShowCallback cb) {
		cacheAdapters.remove(cacheAdapter.getAdPlatId());
		countCache(cacheAdapter, false);
		if (cacheAdapters.isEmpty()) {
			// Fails only once a retry chain has emptied the cache.
			cb.onAdFailedToShow("视频全部播放完");
		} else {
			show(cb);
		}
	}

	/**
	 * 广告展示回调
	 */
	public interface ShowCallback {

		/**
		 * 展示成功
		 */
		public void onAdSuccessShow(double price);

		/**
		 * 展示失败
		 */
		public void onAdFailedToShow(String msg);

	}

	public void onAdStarted(DAUAdsAdapter adapter) {
		// Saves any positive price on start, so the stored price can go down here, unlike on load
		// or close.
		saveExploratoryPrice(adapter.getAdPrice());
	}

	public void onAdBidPrice(DAUAdsAdapter adapter) {
		notifyBidSuccess(adapter);
	}

	private boolean isRequestAds = false;

	public boolean isRequestAds() {
		return isRequestAds;
	}

	/**
	 * 保存探索价格
	 * 
	 * @param price
	 */
	@Override
	public void saveExploratoryPrice(double price) {
		// Non-positive prices are ignored, so this never resets the stored price to 0.
		if (price > 0) {
			mExploratoryPrice = price;

			SharedPreferencesUtil.getInstance().setString(
					AdType + EXPLORATORY_PRICE_NAME, "" + mExploratoryPrice);
		}
	}

	private void countCache(DAUAdsAdapter adapter, boolean isAdd) {
		// Only non-bidding, non-ensure adapters count toward maxCacheCount.
		if (isExplorePlat(adapter)) {
			if (isAdd) {
				mExploreCacheCount++;
			} else {
				mExploreCacheCount--;
			}
		}
	}

	private void keepExplore(double price) {
		keepExplore(price, true);
	}

	/**
	 * isHigher picks the price strictly above, otherwise the price at or below. A loaded adapter
	 * at that price continues the climb from itself; an idle one is requested with explore on, so
	 * its own success continues later. The climb stops when there is no higher price.
	 */
	private void keepExplore(double price, boolean isHigher) {
		Double secondKey = null;

		if (isHigher) {
			secondKey = priceSortedAdapters.higherKey(price);
		} else {
			secondKey = priceSortedAdapters.floorKey(price);
		}
		if (null != secondKey) {
			DAUAdsAdapter secondAdapter = priceSortedAdapters.get(secondKey);
			if (secondAdapter.getStateSuccess()) {
				if (mSkipReq&& getConfigPrice(secondAdapter)!=secondKey) {
					keepExplore(secondAdapter.getAdPrice(), false);
				} else {
					keepExplore(secondKey);
				}
			} else {

				if (!secondAdapter.getStateRequest()
						&& secondAdapter != mShowAdapter
						&& !secondAdapter.getStateRequest()) {

					startAdapterReq(secondAdapter, false, true);
				}
			}
		}
	}

	/**
	 * 延迟后使用默认价格开始探索
	 */
	private void startDefaultExplore() {

		// Runs only if the ladder has not started, a handler exists and a default price is known.
		if (!isCacheExploratoryPrice && mHandler != null
				&& mDefaultPrice > 0) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// Checked again because a floor success may have started the ladder during the
					// 7 s wait.
					if (!isCacheExploratoryPrice) {

						isCacheExploratoryPrice = true;

						// The default price only raises the saved value, never lowers it.
						if (mDefaultPrice > mExploratoryPrice) {
							saveExploratoryPrice(mDefaultPrice);
						}

						startFirstRequest();
					}
				}

			}, 7000);
		}
	}

	private void startFirstRequest() {
		requestAdaptersByPrice(true);
		startBidExplore();
	}

	private void requestAdaptersByPrice(boolean explore) {
		if (priceSortedAdapters == null || priceSortedAdapters.isEmpty()) {
			return;
		}

		// A pending group is cancelled; a running one keeps working through its own list.
		if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
			mHandler.removeCallbacks(mGroupLoadRunable);
		}
		// Cleared before the cap check, so a full cache leaves an empty group and requests
		// nothing.
		requestedAdapters.clear();
		if (exceedMaxCache()) {
			return;
		}
		mGroupLoadRunable = new GroupLoadRunnable();
		long time = 0;
		if (explore) {
			exploratoryRequest(mGroupLoadRunable, mExploratoryPrice);
		} else {
			time = conservativeRequest(mGroupLoadRunable, mConservativePrice);
		}
		// May close the open round at once if a reported platform is already cached.
		checkPlatSuccess();
		// Posts only if something was actually queued.
		if (mHandler != null && !requestedAdapters.isEmpty()&&!mGroupLoadRunable.adapters.isEmpty()) {
			mHandler.postDelayed(mGroupLoadRunable, time);
		}

	}

	private void checkPlatSuccess() {
		if (!rotaReporting) {
			return;
		}
		// High-explore rounds succeed on a cached report platform; other types succeed on a cached
		// floor-group platform.
		if (rotaReportType == ROTA_HIGH_EXPLORE_REPORT) {
			if (loadPlatSuccess(reportPlatIds)) {
				rotaRequestSuccess(rotaReportType == ROTA_HIGH_EXPLORE_REPORT);
			}
		} else {
			if (loadPlatSuccess(floorBidPlatIds)) {
				rotaRequestSuccess(false);
			}
		}

	}

	/**
	 * 判断列表中是否有平台已缓存成功
	 * @param reportPlatIds
	 * @return
	 */
	private boolean loadPlatSuccess(List<Integer> reportPlatIds) {
		Set<Integer> keys = cacheAdapters.keySet();
		boolean all = false;
		if (!keys.isEmpty()) {
			for (Integer platId : reportPlatIds) {
				// True as soon as any listed id is cached.
				if (keys.contains(platId)) {
					all = true;
					break;
				}
			}
		}
		return all;
	}

	/**
	 * 探索组缓存数量是否达到上限
	 */
	private boolean exceedMaxCache() {

		return mExploreCacheCount >= maxCacheCount;
	}

	/**
	 * 探索
	 * 
	 * @param gr
	 * @param bottom
	 *            探索价格，从不高于该价格的平台开始
	 */
	private void exploratoryRequest(GroupLoadRunnable gr, double bottom) {
		// Starts from the highest price at or below the saved price. With ladder 1, 2, 5, a saved
		// price of 3.4 gives 2, while 0.5 gives null and no group.
		Double floorKey = priceSortedAdapters.floorKey(bottom);
		if (null != floorKey) {
			mConservativePrice = floorKey;
			boolean expolore = false;
			if (mSingleExplore || mSkipReq) {

				// In single or skip mode, the start adapter explores only when it is below the top
				// price.
				expolore = floorKey < priceSortedAdapters.lastKey();
			}
			addAdapterRequest(gr, floorKey, true, expolore);

			// Multi mode adds one neighbour. With ladder 1, 2, 5, a start at 2 gives group {2, 5},
			// and a start at 5 gives {5, 2} with the conservative price moved to 2.
			if (!mSingleExplore)
				extraExplore(gr, floorKey);
		}

	}

	/**
	 * 额外在探索组加请求
	 * 
	 * @param gr
	 * @param price
	 */
	private void extraExplore(GroupLoadRunnable gr, double price) {
		boolean notBigOrEqual = price < priceSortedAdapters.lastKey();
		if (notBigOrEqual) {

			Double higherKey = priceSortedAdapters.higherKey(price);
			if (null != higherKey) {
				addAdapterRequest(gr, higherKey, true, true);
			}
		} else {
			Double lowerKey = priceSortedAdapters.lowerKey(price);
			if (null != lowerKey) {
				mConservativePrice = lowerKey;
				addAdapterRequest(gr, lowerKey, true, false);
			}
		}
	}

	private void rotaRequest(boolean isTimeDown) {
		// Any open round is reported as failed before a new one opens.
		rotaRequestFall();
		rotaReporting = true;
		reportPlatIds.clear();
		reportRotaRequestAd();
		// A timer start gives START; otherwise the round is LOW if the saved price is below the
		// lowest ladder price and HIGH if not. An empty ladder keeps the previous type.
		if (isTimeDown) {
			setRotaReportType(ROTA_START_REPORT);
			
		} else {
			if (priceSortedAdapters == null || priceSortedAdapters.isEmpty()) {
				return;
			}
			setRotaReportType(mExploratoryPrice < priceSortedAdapters.firstKey() ? ROTA_LOW_EXPLORE_REPORT
					: ROTA_HIGH_EXPLORE_REPORT);
		}

	}

	private void rotaRequestFall() {
		if (rotaReporting) {
			
			reportRotaRequestAdFail(startRotaTime);
		}
	}

	private void rotaRequestSuccess(boolean isExplore) {
		if (rotaReporting) {
			if (needReportRotaSuccess(isExplore)) {
				rotaReporting = false;
				reportRotaRequestAdSuccess();
				reportPlatIds.clear(); 
			}
		}
		
	}

	/**
	 * 判断当前状态是否可以处理平台成功状态
	 * 
	 * @param isExplore
	 * @return
	 */
	private boolean needReportRotaSuccess(boolean isExplore) {
		// Explore successes close HIGH or START rounds; non-explore successes close LOW or START
		// rounds.
		return isExplore ? rotaReportType == ROTA_HIGH_EXPLORE_REPORT
				|| rotaReportType == ROTA_START_REPORT
				: rotaReportType == ROTA_LOW_EXPLORE_REPORT
						|| rotaReportType == ROTA_START_REPORT;
	}

	private int rotaReportType;
	private static final int ROTA_LOW_EXPLORE_REPORT = 2;
	private static final int ROTA_HIGH_EXPLORE_REPORT = 3;
	private static final int ROTA_START_REPORT = 1;
	private boolean rotaReporting;

	private void setRotaReportType(int reportType) {
		rotaReportType = reportType;
	}

	private boolean isExplorePlat(DAUAdsAdapter adapter) {
		return !adapter.isBidding() && adapter.getAdPlatConfig().ensure != 1;
	}

	@Override
	public int getRequestAdsCount() {
		int count = 0;
		// Counts requesting adapters in the ladder and idle maps, iterating over copies, plus the
		// base requestPlatIdAdapters.
		for(DAUAdsAdapter adAdapter : new ArrayList<>(newPlatAdapters.values())) {
			if(adAdapter == null) {
				continue;
			}
			if(adAdapter.getStateRequest()){
				count++;
			}
		}
		for(DAUAdsAdapter adAdapter : new ArrayList<>(outPlatAdapters.values())) {
			if(adAdapter == null) {
				continue;
			}
			if(adAdapter.getStateRequest()){
				count++;
			}
		}

		return count + requestPlatIdAdapters.size();
	}

	protected int getShowOutTime() {
		if (mShowAdapter != null) {
			return mShowAdapter.getShowOutTime();
		}
		return defaultShowOutTime;
	}

	/**
	 * Tells the shown adapter its show timed out and clears it, so the next close or show starts
	 * fresh.
	 */
	protected Runnable TimeShowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mShowAdapter != null) {
				mShowAdapter.getAdPlatId();
				mShowAdapter.notifyShowTimeOut();
				mShowAdapter = null;
			}
		}

	};

	private void printPriceList() {
		if(!Logger.showLog) {
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (DAUAdsAdapter adapter : cacheAdapters.values()) {
			if (adapter == null) {
				continue;
			}
			if (adapter.isMaxPlat()) {
				List<HashMap<String, Object>> list = adapter.getMaxPriceSuccessPlat();
				if(list == null) {
					stringBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
					continue;
				}

				StringBuilder stringBuilder1 = new StringBuilder();
				for(HashMap<String,Object> item: list) {
					if (item == null) {
						continue;
					}

					stringBuilder1.append(item).append(" ");
				}

				stringBuilder.append("\n").append(adapter.getAdPlatId()).append("==").append(stringBuilder1).append("\n");
			} else {
				stringBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
			}
		}

		log(" price " + stringBuilder);
	}

	private void log(String msg) {
		
	}

	@Override
	public void onAdCloseRequest() {

		// Without a saved price, nothing is restarted.
		if (mExploratoryPrice <= 0) {
			return;
		}
		// Same restart as onAdClosed, with bids added unless requests stop when there is no
		// network.
		this.isCacheExploratoryPrice = true;

		rotaRequest(false);

		startFirstRequest();

		if (!AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
			setRequestBid();
		}
	}

	@Override
	public HashMap<String,Double> getIntVideoSecondPrice(DAUAdsAdapter adapter) {

		// Answers another slot's adapter with this slot's cached prices; it returns null for the
		// same adz code or when maxbid_report is not 1, and includes every cached adapter.
		if (adapter != null && PriceFormatter.parseLong(config.customParams.get("maxbid_report"),
				1) == 1) {if (TextUtils.equals(adapter.getAdzCode(), config.adzCode)) {
			return null;
		}

			int priceAdzPlat = adapter.getPriceAdzPlat();
			double maxPrice = 0;
			double maxBackUp = 0;
			for (DAUAdsAdapter temp : cacheAdapters.values()) {
				if (temp == null) {
					continue;
				}
				double price = temp.getAdPrice();
				maxPrice = Math.max(maxPrice, price);
				if (temp.getPriceAdzPlat() != priceAdzPlat) {
					maxBackUp = Math.max(maxBackUp, price);
				} else {

					if (temp.isMaxPlat()) {
						maxBackUp = Math.max(maxBackUp, temp.second_max_bid_price_backup);
					}
				}
			}

			HashMap<String, Double> priceMap = new HashMap<>();
			priceMap.put("second_price_max", maxPrice);
			priceMap.put("second_price_backup", maxBackUp);
			printPriceList();
			return priceMap;
		}
		return null;
	}
}
