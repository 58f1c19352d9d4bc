/*
 * Runs repeated rounds of price-exploring bid requests across ad platforms, each described by a
 * CustomBidConfig under its normalized platform key. startExplore opens a round unless one is
 * already in flight; in that case only the newest price is kept as pending. Each round gathers
 * configs per platform, swaps or drops them based on cached adapters and the request limiter, and
 * posts them to a ClusterBidRequester on the UI thread. When a round ends, resultListener either
 * restarts at the pending price or decides which platforms move up, down or to a custom floor
 * price. finishExplore clears requesting once a round has nothing to request.
 */
package app.util;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.config.DAUBiddingConfig;
import com.jh.controllers.BaseAdController;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 递归性质的bidding请求 请求 更新 处理自定义等
 */
public class ExploreBidManager {

    /**
     * 每个平台的配置
     */
    private Map<Integer, CustomBidConfig> platformManagers;

    /**
     * Handed to every cluster bidding request as its round time in seconds (the slot's bid
     * timeout). It is read when the posted runnable runs, so updateConfig can change it for a round
     * already queued.
     */
    private double basePrice = 10;
    /**
     * Keyed by config platformId. A config whose id is present here is dropped by filterConfigs
     * and pushes its platform upward. maxAdPrice scans these adapters to get the custom-explore
     * fallback price.
     */
    private ConcurrentHashMap<Integer, DAUAdsAdapter> cachedAdapters;
    /**
     * Not read directly here; it is only handed to ClusterBidRequester and to createCustomConfig.
     */
    private ConcurrentHashMap<Integer, DAUAdsAdapter> loadedAdapters;
    /**
     * requestLimit answers for one config at a time, and true removes that config from the round
     * in filterConfigs.
     */
    private BaseAdController requestLimiter;
    /**
     * Built once in the constructor over the same maps and tag. updateConfig does not rebuild it.
     */
    private ClusterBidRequester bidManager;
    /**
     * Gate for every custom explore: when false, canCustomExplore fails and no custom config or
     * floor is added.
     */
    private boolean clusterEnabled;
    // 默认倍率 1.1，可被单广告 customParams.bid_up_explore 覆盖
    private double exploreRatio = 1.1d;
    private String logTag = "";
    // 是否正在请求中
    private volatile boolean requesting;

    // 是否有新的探价请求了，用于处理中间临时请求
    private volatile boolean pendingRequest;
    /**
     * Only the latest price survives, so several startExplore calls during one round collapse into
     * a single follow-up round.
     */
    private volatile double pendingPrice;

    /**
     * A null map becomes an empty map and a null tag becomes an empty string, so later loops and
     * log prefixes need no null checks. The basePrice given here is the round time stored in the
     * field, not the explore price that startExplore takes.
     */
    public ExploreBidManager(Map<Integer, CustomBidConfig> mananger,
                             ConcurrentHashMap<Integer, DAUAdsAdapter> loadedAdapters,
                             ConcurrentHashMap<Integer, DAUAdsAdapter> cachedAdapters,
                             double basePrice, BaseAdController requestLimiter, String tag,
                             boolean clusterEnabled, double exploreRatio) {
        if (null != mananger) {
            this.platformManagers = mananger;
        } else {
            this.platformManagers = new HashMap<>();
        }
        this.cachedAdapters = cachedAdapters;
        this.loadedAdapters = loadedAdapters;
        this.basePrice = basePrice;
        this.requestLimiter = requestLimiter;
        if (null == tag) {
            tag = "";
        }
        this.logTag = tag;
        this.clusterEnabled = clusterEnabled;
        this.exploreRatio = exploreRatio;
        this.bidManager = new ClusterBidRequester(requestLimiter, loadedAdapters, cachedAdapters,
                tag);
    }

    /**
     * 收到一个广告
     */
    public void onAdapterLoaded(DAUAdsAdapter adapter) {
        // Forwarded unchanged; ClusterBidRequester tracks completion and later reports the round
        // through resultListener.
        bidManager.notifyBidCompletion(adapter);
    }

    /**
     * 收到一个请求结果
     */
    public void onAdapterResult(final DAUAdsAdapter adapter, boolean success) {
        bidManager.notifyRequestCompletion(adapter, success);
    }

    /**
     * Changes apply to the next round that is built. basePrice is also read by runnables already
     * posted. In a follow-up round, ids missing from the new map are skipped.
     */
    public void updateConfig(Map<Integer, CustomBidConfig> mananger,
                             double basePrice,
                             boolean clusterEnabled,
                             double exploreRatio) {
        if (null != mananger) {
            this.platformManagers = mananger;
        } else {
            this.platformManagers = new HashMap<>();
        }
        this.basePrice = basePrice;
        this.clusterEnabled = clusterEnabled;
        this.exploreRatio = exploreRatio;
    }

    /**
     * The parameter shadows the field: it is the price used to fetch configs, while the field goes
     * to startBidding. Example: calls with 5 and then 8 while a round runs leave pendingPrice at
     * 8, so the next round starts at 8.
     */
    public void startExplore(double basePrice) {
        if (!requesting) {
            requesting = true;
            startBiddingRound(basePrice);
        } else {
            log("有正在请求的bidding 等待请求结束 " + basePrice);
            pendingRequest = true;
            pendingPrice = basePrice;
        }
    }

    /**
     * 开始新的一轮探价
     *
     * @param basePrice 基础底价
     */
    private void startBiddingRound(double basePrice) {
        log("开始新一轮bidding探价 " + basePrice);
        // floors is shared by all platforms in this round and collects the custom floor configs
        // that addCustomExplore records.
        List<DAUBiddingConfig> configList = new LinkedList<>();
        Map<Integer, CustomBidConfig.FloorConfig> floors = new HashMap<>();
        // 遍历每个平台的管理类
        for (CustomBidConfig curr : platformManagers.values()) {
            List<DAUBiddingConfig> currConfigList = fetchConfigs(curr, basePrice);
            if (currConfigList != null && !currConfigList.isEmpty()) {
                // This may empty the list, replace it with up or down configs, or add a custom
                // config to it. The append below takes whatever filtering left.
                filterConfigs(currConfigList, floors, curr);
                if (!floors.containsKey(curr.getPlatformType())) {
                    log("平台类型 " + curr.getPlatformType() + " plat " + currConfigList);
                }
                appendConfigs(configList, currConfigList);
            } else {
                // A platform with no configs at this price can still take part through a custom
                // explore at the same price, when that is enabled.
                tryAddCustomExplore(configList, floors, curr, basePrice);
            }
        }
        requestBidding(configList, floors);
    }

    private void exploreGroups(List<DAUBiddingConfig> configList,
                               Map<Integer, CustomBidConfig.FloorConfig> floors,
                               Set<Integer> targets,
                               boolean upward) {
        if (null == targets) {
            return;
        }
        for (Integer curr : targets) {
            // Ids missing from the map, for example after updateConfig replaced it, are skipped.
            CustomBidConfig manager = platformManagers.get(curr);
            if (null == manager) {
                continue;
            }
            if (upward) {
                exploreUp(configList, floors, manager);
            } else {
                exploreDown(configList, floors, manager);
            }
        }
    }
    /**
     * Sorts platforms by normalized key. From the first list, platforms with a custom success go
     * to customSucIds; others whose shouldExploreUp accepts the configured price go to
     * priceChangedIds and are explored upward. From the second list, non-custom platforms not
     * already moving up go to needAddIds and are explored downward. Example: 1500 in both lists
     * with shouldExploreUp true gives priceChangedIds {15}; 7 only in the second list gives
     * needAddIds {7}.
     */
    private void startSubsequentExplore(List<DAUAdsAdapter> all, List<DAUAdsAdapter> suc) {
        log("开始本次后续探价");
        Set<Integer> priceChangedIds = new HashSet<>();
        Set<Integer> needAddIds = new HashSet<>();
        Set<Integer> customSucIds = new HashSet<>();
        Set<Integer> needRemoveIds = new HashSet<>();

        // 遍历本次成功的平台
        for (DAUAdsAdapter curr : all) {
            int currType = curr.getAdPlatId();
            currType = toPlatformKey(currType);
            if (isCustomSuccess(curr)) {
                customSucIds.add(currType);
            } else {
                CustomBidConfig mananger = platformManagers.get(currType);
                if (null == mananger) {
                    continue;
                }
                if (mananger.shouldExploreUp(curr.getConfigAdPrice())) {
                    priceChangedIds.add(currType);
                }
            }
        }

        // 遍历第二个列表
        for (DAUAdsAdapter currAdapter : suc) {
            int currType = currAdapter.getAdPlatId();
            currType = toPlatformKey(currType);
            if (isCustomSuccess(currAdapter)) {
                // 自定义平台本次未成功 停止探价
                if (!customSucIds.contains(currType)) {
                    needRemoveIds.add(currType);
                }
            } else {
                if (!priceChangedIds.contains(currType)) {
                    needAddIds.add(currType);
                }
            }
        }
        // 没有变化 此时代表已经探价结束
        if (needAddIds.isEmpty() && priceChangedIds.isEmpty() && customSucIds.isEmpty()) {
            finishExplore();
        } else {
            log("继续探价 上探 " + priceChangedIds + " 下探 " + needAddIds + " 自定义成功 " + customSucIds + " " + "自定义失败停止 " + needRemoveIds);
            exploreRemaining(needAddIds, priceChangedIds, customSucIds);
        }
    }
    private void exploreRemaining(Set<Integer> needAddIds,
                                  Set<Integer> priceChangedIds,
                                  Set<Integer> customSucIds) {
        List<DAUBiddingConfig> configList = new LinkedList<>();
        Map<Integer, CustomBidConfig.FloorConfig> floors = new HashMap<>();
        // Upward groups go first, then downward, then custom, so configs keep that order in the
        // list sent to startBidding. All three share one floors map.
        exploreGroups(configList, floors, priceChangedIds, true);
        exploreGroups(configList, floors, needAddIds, false);
        exploreCustomPlatforms(configList, floors, customSucIds);
        requestBidding(configList, floors);
    }

    private void requestBidding(List<DAUBiddingConfig> configList,
                                Map<Integer, CustomBidConfig.FloorConfig> floors) {
        // Copies floors so that later changes to the caller's map do not reach the bidding call.
        // configList is captured without copying.
        Map<Integer, CustomBidConfig.FloorConfig> floorsCopy = new HashMap<>();
        if (null != floors) {
            floorsCopy.putAll(floors);
        }
        AdsThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // An empty list means nothing to request, so finishExplore runs here on the UI
                // thread instead of a bidding call.
                if (!configList.isEmpty()) {
                    bidManager.startBidding(configList, basePrice, floorsCopy,
                            resultListener);
                } else {
                    finishExplore();
                }
            }
        });
    }

    private void finishExplore() {
        // A pending price starts a new round while requesting stays true, so startExplore keeps
        // queuing rather than opening a parallel round.
        if (pendingRequest) {
            pendingRequest = false;
            startBiddingRound(pendingPrice);
            return;
        }
        log("无可以探价的平台 探价结束");
        requesting = false;
    }

    /**
     * 收到最终结果
     */
    private ClusterBidRequester.BiddingCallback resultListener = new ClusterBidRequester.BiddingCallback() {

        // A pending request discards this round's results and starts over at pendingPrice.
        // Otherwise the results decide the next round.
        @Override
        public void onBiddingFinished(List<DAUAdsAdapter> current,
                                      List<DAUAdsAdapter> success) {
            log("本次探价完成 成功平台" + current);
            if (pendingRequest) {
                // 如果有新的探价请求 结束本次探价 重新开始请求
                log("有新探价请求，结束本次探价");
                pendingRequest = false;
                startBiddingRound(pendingPrice);
            } else {
                // 开始后续探价
                startSubsequentExplore(current, success);
            }
        }

    };

    private void appendConfigs(List<DAUBiddingConfig> targetList,
                               List<DAUBiddingConfig> currConfigList) {
        if (null != currConfigList && !currConfigList.isEmpty()) {
            targetList.addAll(currConfigList);
        }
    }

    /**
     * 当普通探价没有配置可用时调用，仅当 clusterEnabled=true 时才允许自定义探价
     */
    private boolean tryAddCustomExplore(List<DAUBiddingConfig> configList,
                                        Map<Integer, CustomBidConfig.FloorConfig> floors,
                                        CustomBidConfig manager,
                                        double basePrice) {
        return addCustomExplore(configList, floors, manager, basePrice);
    }

    /**
     * All three must hold: the cluster switch, a non-null manager, and the manager's own
     * custom-explore setting.
     */
    private boolean canCustomExplore(CustomBidConfig manager) {
        return clusterEnabled && manager != null && manager.isCustomExploreEnabled();
    }

    /**
     * Builds a custom config, marks the manager as custom-exploring, and records its floor under
     * the config's platformId, replacing any earlier floor for that id. Example: a fallback of 2.0
     * with ratio 1.1 gives createFloorConfig(2.0, 2.2). Returns false with nothing changed when
     * custom explore is not allowed, when either collection is null, or when no config is created.
     */
    private boolean addCustomExplore(List<DAUBiddingConfig> configList,
                                     Map<Integer, CustomBidConfig.FloorConfig> floors,
                                     CustomBidConfig manager,
                                     double fallbackPrice) {
        if (!canCustomExplore(manager) || null == configList || null == floors) {
            return false;
        }
        DAUBiddingConfig customConfig = manager.createCustomConfig(cachedAdapters, loadedAdapters,
                requestLimiter);
        if (null == customConfig) {
            return false;
        }
        double ratio = resolveBidUpRatio(customConfig);
        configList.add(customConfig);
        manager.markCustomExplore();
        CustomBidConfig.FloorConfig floorConfig = manager.createFloorConfig(fallbackPrice, fallbackPrice * ratio);
        floors.put(customConfig.platformId, floorConfig);
        log("添加 自定义探价 " + customConfig.platformId + " 设置探价 " + (fallbackPrice * ratio));
        return true;
    }

    private double resolveBidUpRatio(DAUBiddingConfig customConfig) {
        // An exploreRatio below 1 falls back to 1.1. A bid_up_explore value from customParams
        // overrides the ratio only when it is 1 or more. Example: exploreRatio 0.8 and
        // bid_up_explore 1.3 give 1.3; bid_up_explore 0.5 gives 1.1.
        double ratio = exploreRatio >= 1 ? exploreRatio : 1.1d;
        if (customConfig != null && customConfig.customParams != null) {
            double custom = PriceFormatter.parseDouble(customConfig.customParams.get("bid_up_explore"), ratio);
            if (custom >= 1) {
                ratio = custom;
            }
        }
        return ratio;
    }

    /**
     * Platforms whose custom explore succeeded keep exploring at the highest cached price among
     * their own adapters.
     */
    private void exploreCustomPlatforms(List<DAUBiddingConfig> configList,
                                        Map<Integer, CustomBidConfig.FloorConfig> floors,
                                        Set<Integer> platforms) {
        if (null == platforms) {
            return;
        }
        for (Integer curr : platforms) {
            CustomBidConfig manager = platformManagers.get(curr);
            if (null != manager) {
                exploreWithFloorPrice(configList, floors, manager);
            }
        }
    }

    /**
     * The fallback price is the platform's highest cached ad price. With no cached ad that price
     * is 0, nothing is added, and false is returned.
     */
    private boolean exploreWithFloorPrice(List<DAUBiddingConfig> configList,
                                          Map<Integer, CustomBidConfig.FloorConfig> floors,
                                          CustomBidConfig mananger) {
        double maxPrice = maxAdPrice(mananger);
        if (maxPrice > 0) {
            return addCustomExplore(configList, floors, mananger, maxPrice);
        } else {
            return false;
        }
    }

    private boolean isCustomSuccess(DAUAdsAdapter adapter) {
        if (null == adapter) {
            return false;
        }
        // Normalizes the adapter id first, so success is read from the platform-level manager.
        int realType = toPlatformKey(adapter.getAdPlatId());
        CustomBidConfig manager = platformManagers.get(realType);
        return null != manager && manager.isCustomSucceeded();
    }

    /**
     * 将 adType 归一到平台键（大于等于1000时除以100）。
     */
    private static int toPlatformKey(int adType) {
        // Integer division drops the last two digits: 1234 becomes 12, 1000 becomes 10, and 999
        // stays 999.
        return adType >= 1000 ? (adType / 100) : adType;
    }

    /**
     * Returns the highest getAdPrice among cached adapters whose normalized id equals the
     * manager's platform type, or 0 when none match. Example: cached 1501 at 3.0 and 1502 at 4.5,
     * with type 15, give 4.5.
     */
    private double maxAdPrice(CustomBidConfig manager) {
        double maxPrice = 0;
        if (null == manager || null == cachedAdapters || cachedAdapters.isEmpty()) {
            return maxPrice;
        }
        int adType = manager.getPlatformType();
        for (DAUAdsAdapter curr : cachedAdapters.values()) {
            if (null == curr) {
                continue;
            }
            if (toPlatformKey(curr.getAdPlatId()) == adType) {
                maxPrice = Math.max(maxPrice, curr.getAdPrice());
            }
        }
        return maxPrice;
    }

    /**
     * At the top price, or when no higher configs exist, the platform falls back to a custom
     * explore at its highest cached price.
     */
    private void exploreUp(List<DAUBiddingConfig> configList,
                           Map<Integer, CustomBidConfig.FloorConfig> floors,
                           CustomBidConfig mananger) {
        if (mananger.reachedTopPrice()) {
            exploreWithFloorPrice(configList, floors, mananger);
        } else {
            List<DAUBiddingConfig> currConfigList = getCachedConfigs(mananger);
            if (null != currConfigList && !currConfigList.isEmpty()) {
                addPlatformConfigs(configList, currConfigList, floors, mananger);
            } else {
                exploreWithFloorPrice(configList, floors, mananger);
            }
        }
    }

    private void exploreDown(List<DAUBiddingConfig> configList,
                             Map<Integer, CustomBidConfig.FloorConfig> floors,
                             CustomBidConfig mananger) {
        // At the bottom price only the custom fallback remains. Otherwise the down configs go
        // through the same filtering as a fresh round.
        if (mananger.reachedBottomPrice()) {
            exploreWithFloorPrice(configList, floors, mananger);
        } else {
            List<DAUBiddingConfig> currConfigList = getDownConfigs(mananger);
            addPlatformConfigs(configList, currConfigList, floors, mananger);
        }
    }

    /**
     * 获取上探价的配置
     */
    private List<DAUBiddingConfig> getCachedConfigs(CustomBidConfig mananger) {
        return mananger.getUpConfigs();
    }

    /**
     * 获取下探价的配置
     */
    private List<DAUBiddingConfig> getDownConfigs(CustomBidConfig mananger) {
        return mananger.getDownConfigs(cachedAdapters);
    }

    private List<DAUBiddingConfig> fetchConfigs(CustomBidConfig mananger, double basePrice) {
        return mananger.getConfigs(basePrice);
    }

    /**
     * 添加平台配置 过滤其中的配置项
     */
    private void addPlatformConfigs(List<DAUBiddingConfig> targetList,
                                    List<DAUBiddingConfig> currConfigList,
                                    Map<Integer, CustomBidConfig.FloorConfig> floors,
                                    CustomBidConfig manager) {
        filterConfigs(currConfigList, floors, manager);
        log("平台类型 " + manager.getPlatformType() + " plat " + currConfigList);
        appendConfigs(targetList, currConfigList);
    }

    /**
     * 过滤配置项 主要是处理存在缓存或者请求限制的
     */
    private void filterConfigs(List<DAUBiddingConfig> currConfigList,
                               Map<Integer, CustomBidConfig.FloorConfig> floors,
                               CustomBidConfig mananger) {
        // Removes configs whose platformId is cached and configs the limiter blocks, and keeps the
        // rest. fromCache stays true only when the limiter removed every config, because a cached
        // or kept config clears it. A cached hit sends the platform upward and an all-limited list
        // sends it downward, each through mergeConfigs. At the top or bottom price, or when there
        // are no higher configs, a custom explore at the highest cached price is added instead.
        // Example: A cached, B limited and C free leave [C] plus the filtered up configs.
        if (null == currConfigList || currConfigList.isEmpty()) {
            return;
        }
        boolean exist = false;
        boolean fromCache = true;
        Iterator<DAUBiddingConfig> it = currConfigList.iterator();
        while (it.hasNext()) {
            DAUBiddingConfig curr = it.next();
            if (cachedAdapters.containsKey(curr.platformId)) {
                exist = true;
                it.remove();
            } else {
                boolean limit = requestLimiter.requestLimit(curr);
                if (limit) {
                    it.remove();
                    continue;
                }
            }
            fromCache = false;
        }
        if (exist) {
            // 有加载的广告 需要往上探价
            if (mananger.reachedTopPrice()) {
                currConfigList.clear();
                exploreWithFloorPrice(currConfigList, floors, mananger);
            } else {
                log("已经存在缓存 需要往上探价");
                List<DAUBiddingConfig> nextConfigList = getCachedConfigs(mananger);
                if (null == nextConfigList || nextConfigList.isEmpty()) {
                    currConfigList.clear();
                    exploreWithFloorPrice(currConfigList, floors, mananger);
                } else {
                    mergeConfigs(nextConfigList, currConfigList, floors, mananger);
                }
            }
        }
        if (fromCache) {
            if (mananger.reachedBottomPrice()) {
                exploreWithFloorPrice(currConfigList, floors, mananger);
            } else {
                log("四类限制失败 需要往下探价");
                List<DAUBiddingConfig> nextConfigList = getDownConfigs(mananger);
                mergeConfigs(nextConfigList, currConfigList, floors, mananger);
            }
        }
    }

    private void mergeConfigs(List<DAUBiddingConfig> nextConfigList,
                              List<DAUBiddingConfig> currConfigList,
                              Map<Integer, CustomBidConfig.FloorConfig> floors,
                              CustomBidConfig mananger) {
        // Filters the next list before merging, so this can recurse through filterConfigs. Once
        // the manager reports a custom success, the next configs replace the current ones instead
        // of being appended.
        if (null == nextConfigList || nextConfigList.isEmpty()) {
            return;
        }
        filterConfigs(nextConfigList, floors, mananger);
        if (mananger.isCustomSucceeded()) {
            currConfigList.clear();
        }
        currConfigList.addAll(nextConfigList);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("DAUClusterExploreBidManager-" + logTag + "-" + msg);
    }

}
