/*
 * Runs one round of bidding over ad adapters built from a config list and grouped by bidding type
 * into S2S, BKS and C2S maps. startBidding resets the previous round and creates the adapters on
 * the caller thread. A pool thread then starts each group and waits on a latch of three. An empty
 * group counts itself down, and the rest is released only when checkAllRequestsDone sees
 * failedAdapters at least as large as allAdapters, or when the wait times out. Adapters report
 * through notifyBidCompletion and notifyRequestCompletion, and remote S2S and BKS results arrive
 * through listeners. finishBidding then frees the round's platform ids and passes the successful
 * adapters to the callback.
 */
package app.util;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.remote.RemoteAction;
import com.jh.biddingkit.remote.RemoteResListener;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.config.DAUBiddingConfig;
import com.jh.controllers.BaseAdController;
import com.jh.utils.DAULogger;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ClusterBidRequester {
    /**
     * Per-type adapter maps keyed by platform id. createAdapter fills them and resetState clears
     * them each round; handleBidders removes S2S and BKS entries that return no Bidder.
     */
    private ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters = new ConcurrentHashMap<>();
    private BaseAdController adapterFactory;
    /**
     * Shared with the caller, and marks platform ids whose request is in flight so that
     * shouldRequest skips them. Entries leave on a zero price, on request completion and in
     * finishBidding.
     */
    private ConcurrentHashMap<Integer, DAUAdsAdapter> requestingAdapters;
    /**
     * Shared with the caller; resetState does not finish a leftover adapter whose platform id is
     * present here.
     */
    private ConcurrentHashMap<Integer, DAUAdsAdapter> activeAdapters;
    /**
     * Every adapter created this round. Its size is the count failedAdapters must reach before the
     * wait ends early.
     */
    private List<DAUAdsAdapter> allAdapters = Collections.synchronizedList(new ArrayList<DAUAdsAdapter>());
    /**
     * Holds every adapter that has finished this round, not only failed ones, because
     * notifyRequestCompletion adds successful adapters too. Entries survive until the next
     * resetState.
     */
    private List<DAUAdsAdapter> failedAdapters = Collections.synchronizedList(new ArrayList<DAUAdsAdapter>());
    /**
     * Adapters whose request completed with a true result; handed to the callback.
     */
    private List<DAUAdsAdapter> successAdapters = Collections.synchronizedList(new ArrayList<DAUAdsAdapter>());
    /**
     * True only from the start of the pool task until finishBidding; notify calls outside that
     * window are ignored.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private String tag;
    /**
     * Holds the current round's latch, and is null between rounds. Remote listeners compare
     * against it to drop responses that belong to an earlier round.
     */
    private final AtomicReference<CountDownLatch> completionLatch = new AtomicReference<>();
    private long timeoutMillis;
    private long requestStartTime;

    public ClusterBidRequester(BaseAdController adapterFactory,
                              ConcurrentHashMap<Integer, DAUAdsAdapter> requestingAdapters,
                              ConcurrentHashMap<Integer, DAUAdsAdapter> activeAdapters, String tag) {
        this.adapterFactory = adapterFactory;
        this.requestingAdapters = requestingAdapters;
        this.activeAdapters = activeAdapters;
        this.tag = tag;
    }

    public interface BiddingCallback {
        void onBiddingFinished(List<DAUAdsAdapter> list, List<DAUAdsAdapter> allList);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("DAUClusterBidRequester-" + tag + "-" + msg);
    }

    /**
     * 开始竞价请求
     * 
     * @param list         竞价配置列表
     * @param time         超时时间（秒）
     * @param floorConfigs 底价配置信息
     * @param callback     竞价完成回调
     */
    public void startBidding(List<DAUBiddingConfig> list, final double time,
            Map<Integer, CustomBidConfig.FloorConfig> floorConfigs, final BiddingCallback callback) {
        // Both steps run on the caller thread before the pool task. requestingAdapters therefore
        // already marks these platforms when startBidding returns.
        resetState();
        createAdapters(list, floorConfigs);

        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // 设置超时时间（毫秒）
                timeoutMillis = (long) (time * 1000);
                running.set(true);
                requestStartTime = System.currentTimeMillis();

                // 创建倒计时器，初始计数为3，分别对应三种竞价类型
                CountDownLatch latch = new CountDownLatch(3);
                completionLatch.set(latch);

                // 初始化S2S竞价适配器
                ConcurrentHashMap<Integer, Bidder> s2sBidders = new ConcurrentHashMap<>();
                // handleBidders drops adapters that return no Bidder, so an empty map means this
                // type has nothing to send.
                handleBidders(s2sAdapters, s2sBidders);
                if (s2sBidders.isEmpty()) {
                    latch.countDown();
                }

                // 初始化BKS竞价适配器
                ConcurrentHashMap<Integer, Bidder> bksBidders = new ConcurrentHashMap<>();
                handleBidders(bksAdapters, bksBidders);
                if (bksBidders.isEmpty()) {
                    latch.countDown();
                }

                // 初始化C2S竞价适配器
                if (c2sAdapters.isEmpty()) {
                    latch.countDown();
                } else {
                    // startC2sBids may call notifyBidCompletion right away for busy platforms.
                    // running is already true here, so those reports count.
                    startC2sBids();
                }

                // 启动S2S远程竞价
                if (!s2sBidders.isEmpty()) {
                    startS2sRemoteBid(s2sBidders, AdsBidType.S2S, time);
                }

                // 启动BKS远程竞价
                if (!bksBidders.isEmpty()) {
                    startBksRemoteBid(bksBidders, AdsBidType.BKS, time);
                }

                // Waits one second longer than the bid timeout, e.g. 3 s gives 4000 ms; 11000 is
                // the default passed to PriceFormatter.parseLong. Any exception, including interruption,
                // falls through so the callback still runs.
                try {
                    // 等待所有竞价完成或超时
                    latch.await(PriceFormatter.parseLong(
                            Double.valueOf(time * 1000 + 1000),
                            11000L),
                            TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // 忽略异常
                }
                // Reached whether the latch was released early, the wait timed out or the wait
                // threw, so each round ends in exactly one finishBidding.
                finishBidding(callback);
            }
        });
    }

    private void finishBidding(BiddingCallback biddingCallback) {
        log("bidding探价完成 ");
        // Clearing running and the latch first makes later notify calls and late remote responses
        // for this round do nothing.
        running.set(false);
        completionLatch.set(null);
        // Frees every platform of this round, including ones still loading, so the next round may
        // request them again.
        for (DAUAdsAdapter adapter : allAdapters) {
            requestingAdapters.remove(adapter.getAdPlatId());
        }
        if (biddingCallback != null) {
            // The callback receives the live lists themselves; the next startBidding clears them
            // through resetState.
            biddingCallback.onBiddingFinished(successAdapters, allAdapters);
        }
    }

    /**
     * 完成单个广告的竞价处理
     * 
     * @param adapter 广告适配器
     * @param time    竞价时间
     */
    private void completeAdapterBid(DAUAdsAdapter adapter, long time) {
        // Adapters that are not request-and-load get the rest of the round's time budget as their
        // request timeout.
        if (!adapter.isRequestAndLoad()) {
            long reqOutTime = time - requestStartTime;
            // Falls back to the full timeout when the elapsed time exceeds the budget or is
            // negative. With a 3000 ms timeout, a report 1200 ms after the start gives 1800 ms,
            // and one at 3500 ms gives 3000 ms.
            if ((timeoutMillis - reqOutTime) < 0 || (timeoutMillis - reqOutTime) > timeoutMillis) {
                reqOutTime = timeoutMillis;
            } else {
                reqOutTime = timeoutMillis - reqOutTime;
            }
            adapter.setReqOutTime((int) reqOutTime);
        }
        // Accepts the bid at the adapter's own price, then handle(0) continues with loading. The
        // adapter is not counted as finished here; it is counted only when notifyRequestCompletion
        // arrives later.
        adapter.receiveBidResult(true, adapter.getAdPrice(), "", null);
        adapter.handle(0);
    }

    /**
     * 重置竞价状态，清空所有适配器列表
     */
    private void resetState() {
        // 清空竞价适配器列表
        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        allAdapters.clear();
        successAdapters.clear();

        // 处理已完成的适配器
        for (Iterator<DAUAdsAdapter> iterator = failedAdapters.iterator(); iterator.hasNext();) {
            DAUAdsAdapter adapter = iterator.next();
            if (adapter != null && !activeAdapters.containsKey(adapter.getAdPlatId())) {
                adapter.finish();
            }
            iterator.remove();
        }
    }

    /**
     * 通知竞价完成，更新适配器状态
     * 
     * @param adapter 广告适配器
     */
    public void notifyBidCompletion(DAUAdsAdapter adapter) {
        long currentTime = System.currentTimeMillis();
        if (running.get()) {
            log(" notifyBidCompletion:" + adapter.getAdPlatId() + " price " + adapter.getAdPrice());
            // A positive price moves on to loading. A zero or negative price frees the platform id
            // and counts the adapter as finished at once.
            if (adapter.getAdPrice() > 0) {
                completeAdapterBid(adapter, currentTime);
            } else {
                requestingAdapters.remove(adapter.getAdPlatId());
                // The contains check counts an adapter only once, even if it reports more than
                // once.
                if (!failedAdapters.contains(adapter)) {
                    failedAdapters.add(adapter);
                }
            }
            checkAllRequestsDone();
        }
    }

    /**
     * 检查是否所有竞价请求都已完成
     */
    private void checkAllRequestsDone() {
        CountDownLatch latch = completionLatch.get();
        // Compares sizes, not identities. With 4 adapters, the fourth distinct finished entry
        // releases the wait. The null check skips calls made after finishBidding has cleared the
        // latch.
        if (failedAdapters.size() >= allAdapters.size() && latch != null) {
            // Counts down to zero because up to three counts may still be held, one for each
            // non-empty group.
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }

    public void notifyRequestCompletion(DAUAdsAdapter adapter, boolean requestResult) {
        if (running.get()) {
            log("notifyRequestCompletion " + adapter.getAdPlatId() + " isSuccess " + requestResult);
            // Every completed request, successful or not, counts toward the finished total checked
            // by checkAllRequestsDone.
            if (!failedAdapters.contains(adapter)) {
                failedAdapters.add(adapter);
            }
            if (requestResult && !successAdapters.contains(adapter)) {
                successAdapters.add(adapter);
            }
            requestingAdapters.remove(adapter.getAdPlatId());
            checkAllRequestsDone();
        }
    }

    /**
     * 创建竞价适配器
     * 
     * @param list         竞价配置列表
     * @param floorConfigs 底价配置信息
     */
    private void createAdapters(List<DAUBiddingConfig> list, Map<Integer, CustomBidConfig.FloorConfig> floorConfigs) {
        for (int i = 0; i < list.size(); i++) {
            DAUBiddingConfig config = list.get(i);
            // 过滤正在请求的平台
            if (shouldRequest(config)) {
                createAdapter(config, floorConfigs);
            }
        }
    }

    /**
     * 判断是否应该发起请求
     * 
     * @param config 竞价配置
     * @return 是否应该发起请求
     */
    private boolean shouldRequest(DAUBiddingConfig config) {
        // A platform still marked from an earlier, unfinished request is skipped and gets no
        // adapter this round.
        if (requestingAdapters.containsKey(config.platformId)) {
            log("跳过请求正在请求平台：" + config.platformId);
            return false;
        }
        return true;
    }

    /**
     * 创建单个竞价适配器
     * 
     * @param config       竞价配置
     * @param floorConfigs 底价配置信息
     */
    private void createAdapter(DAUBiddingConfig config, Map<Integer, CustomBidConfig.FloorConfig> floorConfigs) {
        DAUAdsAdapter adapter = adapterFactory.createBidAdapter(config);
        // A null adapter from the factory is skipped and never counted in allAdapters.
        if (adapter != null) {
            CustomBidConfig.FloorConfig floorConfig = null;
            if (floorConfigs != null) {
                floorConfig = floorConfigs.get(config.platformId);
            }
            // A floor price applies only when this platform id has an entry; a null map means no
            // floors at all.
            if (floorConfig != null) {
                adapter.setFloorPrice(floorConfig.getFloorPrice());

                adapter.setCustomExploreReportMeta(floorConfig);
            }
            // 根据竞价类型分别添加到对应列表
            AdsBidType type = adapter.getBiddingType();
            if (type.equals(AdsBidType.S2S)) {
                s2sAdapters.put(config.platformId, adapter);
            } else if (type.equals(AdsBidType.C2S)) {
                c2sAdapters.put(config.platformId, adapter);
            } else if (type.equals(AdsBidType.BKS)) {
                bksAdapters.put(config.platformId, adapter);
            }
            // The adapter is marked requesting and counted even if its type matched none of the
            // three groups. Such an adapter can then finish only through its own notify calls.
            requestingAdapters.put(config.platformId, adapter);
            allAdapters.add(adapter);
        }
    }

    /**
     * 处理竞价适配器
     * 
     * @param adapters  适配器映射
     * @param bidderMap 竞价器映射
     */
    private void handleBidders(ConcurrentHashMap<Integer, DAUAdsAdapter> adapters,
            ConcurrentHashMap<Integer, Bidder> bidderMap) {
        // 没有返回竞价器的适配器会被移除
        for (Iterator<Map.Entry<Integer, DAUAdsAdapter>> iter = adapters.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iter.next();
            Integer adapterKey = entry.getKey();
            DAUAdsAdapter adapter = entry.getValue();
            log(" 开始加载 bid adapter " + adapterKey);
            // A null Bidder removes the adapter from its type map. It stays in allAdapters and
            // requestingAdapters, so it must still finish through a notify call before the wait
            // can end early.
            Bidder bidder = adapter.handleBidder();
            if (bidder != null) {
                bidderMap.put(adapterKey, bidder);
            } else {
                iter.remove();
            }
        }
    }

    /**
     * 开始C2S竞价
     */
    private void startC2sBids() {
        for (Map.Entry<Integer, DAUAdsAdapter> listEntry : c2sAdapters.entrySet()) {
            DAUAdsAdapter adapter = listEntry.getValue();
            // A platform already loading a C2S instance is given price 0. notifyBidCompletion then
            // frees it and counts it finished immediately.
            if (adapter.isRequestingC2SInstanceAds()) {
                log("该平台正在请求中 跳过此平台 " + adapter.getAdPlatId());
                adapter.setBidAdPrice(0);
                notifyBidCompletion(adapter);
            } else {
                log(" 开始加载 c2s bid adapter " + listEntry.getKey());
                // The returned Bidder is not used; C2S adapters report back later through the
                // notify methods.
                adapter.handleBidder();
            }
        }
    }

    /**
     * 开始BKS远程竞价
     * 
     * @param bidders 竞价器映射
     * @param type    竞价类型
     * @param time    超时时间
     */
    private void startBksRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type, double time) {
        log(" startBKSRemoteBid");
        // Captures this round's latch, so a response arriving after finishBidding, or during a
        // later round, is ignored.
        final CountDownLatch roundLatch = completionLatch.get();
        RemoteAction action = new RemoteAction(bidders, type, time);
        action.startBKSRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> list) {
                if (!running.get() || completionLatch.get() != roundLatch) {
                    return;
                }
                log(" BKS 请求完成：" + list);
                // Snapshot of the platform ids that were actually sent in this auction.
                List<Integer> bids = new ArrayList<Integer>(bidders.keySet());

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ResultBidder resultBidder = list.get(i);
                        if (resultBidder != null) {
                            int platId = PriceFormatter.parseInt(resultBidder.getPlatformId(), 0);
                            log(" get bksAdapter platId:" + platId);
                            // A platform id of 0, including the fallback for an unparseable id,
                            // matches no adapter and is skipped.
                            if (platId != 0) {
                                DAUAdsAdapter currentAdapter = bksAdapters.get(platId);
                                if (currentAdapter != null) {
                                    currentAdapter.onBidResult(resultBidder);
                                }
                            }
                        }
                    }
                }

                for (Iterator<Map.Entry<Integer, DAUAdsAdapter>> iter = bksAdapters.entrySet().iterator(); iter
                        .hasNext();) {
                    Map.Entry<Integer, DAUAdsAdapter> listEntry = iter.next();
                    DAUAdsAdapter daxAdsAdapter = listEntry.getValue();
                    // After results are applied, every BKS adapter without a positive price counts
                    // as finished. Only those that took part in the auction record a failed
                    // response.
                    if (daxAdsAdapter != null && daxAdsAdapter.getAdPrice() <= 0) {
                        // 没有竞价成功的，
                        if (!failedAdapters.contains(daxAdsAdapter)) {
                            failedAdapters.add(daxAdsAdapter);
                        }
                        if (bids.contains(daxAdsAdapter.getAdPlatId())) {
                            daxAdsAdapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }
                // Adapters with a positive price are not counted here; they finish later through
                // the notify calls.
                checkAllRequestsDone();
            }
        });
    }

    /**
     * 开始S2S远程竞价
     * 
     * @param bidders 竞价器映射
     * @param type    竞价类型
     * @param time    超时时间
     */
    private void startS2sRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type, double time) {
        log(" startS2SRemoteBid");
        final CountDownLatch roundLatch = completionLatch.get();
        RemoteAction action = new RemoteAction(bidders, type, time);
        // Same flow as the BKS listener, but it starts the S2S remote action and reads
        // s2sAdapters.
        action.startRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> list) {
                if (!running.get() || completionLatch.get() != roundLatch) {
                    return;
                }
                log(" S2S 请求完成：" + list);
                List<Integer> bids = new ArrayList<Integer>(bidders.keySet());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ResultBidder resultBidder = list.get(i);
                        if (resultBidder != null) {
                            // 平台返回结果
                            int platId = PriceFormatter.parseInt(resultBidder.getPlatformId(), 0);
                            log(" get s2sAdapter platId:" + platId);
                            if (platId != 0) {
                                DAUAdsAdapter currentAdapter = s2sAdapters.get(platId);
                                if (currentAdapter != null) {
                                    currentAdapter.onBidResult(resultBidder);
                                }
                            }
                        }
                    }
                }

                for (Iterator<Map.Entry<Integer, DAUAdsAdapter>> iter = s2sAdapters.entrySet().iterator(); iter
                        .hasNext();) {
                    Map.Entry<Integer, DAUAdsAdapter> listEntry = iter.next();
                    DAUAdsAdapter daxAdsAdapter = listEntry.getValue();
                    // Every S2S adapter still without a positive price counts as finished,
                    // including adapters that received no result.
                    if (daxAdsAdapter != null && daxAdsAdapter.getAdPrice() <= 0) {
                        // 没有竞价成功的，
                        if (!failedAdapters.contains(daxAdsAdapter)) {
                            failedAdapters.add(daxAdsAdapter);
                        }
                        if (bids.contains(daxAdsAdapter.getAdPlatId())) {
                            daxAdsAdapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }

                checkAllRequestsDone();
            }
        });
    }
}
