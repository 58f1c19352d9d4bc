/*
 * Turns ad lifecycle callbacks (request, fill, request or show failure, show, click, video
 * completion, close, bidding price, show timeout) into report maps. Those maps go to
 * AdEventReporter2 as server reports and to AdEventReporter as named new events. Most paths go
 * through the twelve-argument reportSever, which looks up the ad's DAUAdmobChildConfig through
 * getChildConfig. Only upType 1 (reportRequestAd) loads that config from DAUAdzManager and caches
 * it under delayUnionId plus the space-stripped id; every later call reads that cache, so the
 * request report must come first for each id. Shared mutable state includes the click and
 * completion dedupe flags, request start times, last show times, saved bidding prices and the
 * show-timeout handler with its position-to-config map.
 */
package com.jh.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.AdEventReporter;
import app.util.AdEventReporter2;
import app.util.GameStatisticTracker;
import app.util.MaxFetcherHelper;
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import com.adv.constant.ReportConstant;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide reporter; all per-ad state lives in the single instance, so callers must always
 * reach it through getInstance.
 */
public class MaxReportManager {
    private final static String TAG = "MaxReportManager--";

    private MaxReportManager() {
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile MaxReportManager instance = null;

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }

        return instance;
    }

    //请求成功后多次点击点击等多次上报去重
    private boolean canReportClick = false;
    /**
     * Set by reportShowAd and cleared by the first completion report, so at most one upType 16
     * report is sent per show, however many completion or close callbacks arrive.
     */
    private boolean canReportVideoCompleted = false;

    //单次上传所需动作耗时上限
    private final double limitTime=300;

    //记录mediation的显示成功时间
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Holds at most the keys "interShowTime" (seconds) and "idValue" for the latest interstitial
     * show; it is cleared before each write and on each close.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    /**
     * Last creative id passed to reportShowAd for each id, returned by getCreativeId; a later show
     * for the same id overwrites it.
     */
    private HashMap<String, String> creativeIdMap = new HashMap();
    /**
     * Extra parameters from reportShowAd, keyed by idValue; putAdVantaApiMessage looks them up by
     * the first comma segment of childConfig.virId and merges them into server reports.
     */
    private HashMap<String, HashMap<String, Object>> adVantaCreativeIdMap = new HashMap<>();

    /**
     * true once a request failure has been reported for an id; reportRequestAd resets it to false,
     * so failures are reported at most once per request.
     */
    private Map<String, Boolean> reportRequestFailMap = new ConcurrentHashMap<String, Boolean>();
    /**
     * Same once-per-cycle rule for show failures, reset to false by each request-success report.
     */
    private Map<String, Boolean> reportShowFailMap = new ConcurrentHashMap<String, Boolean>();

    /**
     * Shortcut for reports that carry no duration, price, creative id or error; bagTime 0 means no
     * time field is added.
     */
    private void reportSever(final String idValue, int upType, final String delayUnionId) {
        reportSever(idValue, upType, 0, delayUnionId);
    }

    /**
     * The creativeId overload; the 0 passed as bagTime suppresses any fill or back time field.
     */
    private void reportSever(final String idValue, int upType, String creativeId, final String delayUnionId) {
        reportSever(idValue, upType, 0, null, 0, creativeId, delayUnionId, false, 0, "", null, "");
    }

    public void reportShowAd(final String idValue, final String creativeId, final String delayUnionId) {
        reportShowAd(idValue, creativeId, delayUnionId, null, false);
    }

    public void reportShowAd(final String idValue, final String creativeId, final String delayUnionId, boolean canOnlineInstall) {
        reportShowAd(idValue, creativeId, delayUnionId, null, canOnlineInstall);
    }

    /**
     * Empty videoShowError means no videoplay_show_error key is added to the new event.
     */
    public void reportShowAd(final String idValue, final String creativeId, final String delayUnionId, HashMap<String, Object> virParam, boolean canOnlineInstall) {
        reportShowAd(idValue, creativeId, delayUnionId, virParam, canOnlineInstall, "");
    }

    /**
     * A show re-arms both dedupe flags, so the next click and the next completion are each
     * reported to the server once.
     */
    public void reportShowAd(final String idValue, final String creativeId, final String delayUnionId, HashMap<String, Object> virParam, boolean canOnlineInstall, String videoShowError) {
        // Stored before reportSever runs because getReportMap reads adVantaCreativeIdMap while
        // building this show report; a null or empty map leaves any earlier entry in place.
        if (!TextUtils.isEmpty(idValue) && virParam != null && !virParam.isEmpty()) {
            adVantaCreativeIdMap.put(idValue, virParam);
        }
        this.canReportClick = true;
        this.canReportVideoCompleted = true;
        // upType 3 is the show report; inside reportSever it also records the show time, cancels
        // the show timeout and merges saved bidding prices.
        reportSever(idValue, 3, 0, null, 0, creativeId, delayUnionId, canOnlineInstall, 0, "", null, videoShowError);
        // Cached after the report, so getCreativeId returns this id even when reportSever returned
        // early for a missing config.
        saveCreativeId(idValue, creativeId);
    }

    /**
     * Sends the completion report only for the first call after a show; the flag is cleared before
     * reportSever, so a missing config still uses up the one report.
     */
    public void reportVideoCompleted(final String idValue, final String delayUnionId) {
        if (!canReportVideoCompleted) {
            //请求只上报一次 播放完成
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, delayUnionId);
    }

    /**
     * Same once-per-show rule as the two-argument overload, but carries the creative id into the
     * report and into the completion new event.
     */
    public void reportVideoCompleted(final String idValue, final String creativeId, final String delayUnionId) {
        if (!canReportVideoCompleted) {
            //请求只上报一次 播放完成
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, delayUnionId, false, 0, "", null, "");
    }

    /**
     * Delegates with no extra parameters and the inline-install flag off.
     */
    public void reportClickAd(final String idValue, final String creativeId, final String delayUnionId) {
        reportClickAd(idValue, creativeId, delayUnionId, null, false);
    }

    /**
     * Example: after one show, the first click sends upType 4 and a new event with reClick 0,
     * because adsOnClickNewEvent runs inside reportSever before the flag is cleared; each later
     * click sends only a new event with reClick 1.
     */
    public void reportClickAd(final String idValue, final String creativeId, final String delayUnionId, HashMap<String, Object> virParam, boolean canOnlineInstall) {
        if (!canReportClick) {
            // 请求成功后多次点击 不上报
            DAUAdmobChildConfig childConfig = getChildConfig(delayUnionId, idValue, false);
            if (childConfig == null) {
                return;
            }
            adsOnClickNewEvent(childConfig, creativeId, canOnlineInstall, virParam);
            return;
        }
        // upType 4 with the caller's virParam; the flag is cleared only after the report so the
        // nested click event still sees the first click as not repeated.
        reportSever(idValue, 4, 0, null, 0, creativeId, delayUnionId, canOnlineInstall, 0, "", virParam, "");
        this.canReportClick = false;
    }

    /***
     * 上报价格
     * @param apiId
     * @param delayUnionId
     */
    public void reportPrice(String apiId, String winPrice, String delayUnionId) {
        reportPrice(apiId, winPrice, delayUnionId, "");
    }

    /**
     * upType 22 with priceType 1; reportSever adds showPrice only when winPrice is non-empty, and
     * always sets creative_id_third, falling back to "UNKNOWN".
     */
    public void reportPrice(String apiId, String winPrice, String delayUnionId, String creativeId) {
        // bagTime 0 here, so no timing field is added to a price report.
        reportSever(apiId, 22, 0, winPrice, 1, creativeId, delayUnionId, false, 0, "", null, "");
    }

    //请求链接 请求成功 请求失败 平台展示 点击 关闭广告
    /***
     * 上报请求链接
     * @param delayUnionId
     */
    public void reportRequestAd(String idValue, String delayUnionId) {
        // An empty id would produce an unusable cache key, so the request is not reported and no
        // start time is stored.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // Start time read later by the success and failure reports to compute fill and back time
        // in milliseconds.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        // Re-arms the once-only failure report for this id's new request.
        reportRequestFailMap.put(idValue, false);
        // upType 1 is the only call that makes getChildConfig load the config from DAUAdzManager
        // and refresh the local cache.
        reportSever(idValue, 1, 0, delayUnionId);
    }

    /**
     * Request start time in epoch milliseconds per id; entries are overwritten by the next request
     * rather than removed.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new ConcurrentHashMap<String, Long>();

    /**
     * Reports a request failure at most once per request cycle, as a server report only when the
     * online switch allows it and as a new event only when sampling allows it.
     */
    public void reportRequestAdError(String idValue, int errCode, String errMsg, String delayUnionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }

        // A second failure callback for the same request returns here, so neither report repeats.
        if (Boolean.TRUE.equals(reportRequestFailMap.get(idValue))) {
            return;
        }
        reportRequestFailMap.put(idValue, true);
        // Without a stored start time the duration stays 0, and reportSever then adds no backTime
        // or error fields for upType 23.
        Long onlineConfigRequestTime = admobChildRequestTimeConfig.get(idValue);
        long durationTime = 0;
        if (onlineConfigRequestTime != null) {
            durationTime = System.currentTimeMillis() - onlineConfigRequestTime;
        }
        // The online parameter "REPORT_REQUEST_AD_FAIL" defaults to false when absent or
        // unparsable, so the server report is off unless configured.
        boolean reportRequestAdFailStatus = PriceFormatter.parseBoolean(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (reportRequestAdFailStatus) {
            // Example: a failure 2500 ms after the request yields backTime 2.5 together with
            // error_code and error_msg.
            reportSever(idValue, 23, durationTime, delayUnionId, errCode, errMsg);
        }

        // This sampling check gates only the failure new event; the server report above has
        // already been decided.
        if (!GameStatisticTracker.getInstance().isAdReportSampled()) {
            return;
        }

        // Type 6 indexes ReportConstant.ADV_AD_EVENT for the request-failure new event.
        adsOnNewEventError(idValue, 6, errCode, errMsg, delayUnionId);
    }

    /**
     * Unlike request failures, show failures are always sent as both a server report and a new
     * event, once per successful request.
     */
    public void reportShowAdAdError(String idValue, int errCode, String errMsg, String delayUnionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }

        // Repeat show-failure callbacks after the first return here until the next request-success
        // report resets the flag.
        if (Boolean.TRUE.equals(reportShowFailMap.get(idValue))) {
            return;
        }
        // Marked before sending so a re-entrant or repeated callback cannot report twice.
        reportShowFailMap.put(idValue, true);
        // upType 26 carries error_code and error_msg regardless of timing, since reportSever adds
        // them outside the bagTime branch.
        reportSever(idValue, 26, 0, delayUnionId, errCode, errMsg);
        adsOnNewEventError(idValue, 7, errCode, errMsg, delayUnionId);
    }

    /***
     * 上报请求成功
     *
     * @param delayUnionId
     */
    public void reportRequestAdScucess(String idValue, String delayUnionId) {
        // An empty id is ignored, and the show-failure flag is not reset.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // A new fill allows one more show-failure report for this id.
        reportShowFailMap.put(idValue, false);
        // Duration since reportRequestAd in milliseconds; 0 when no request was recorded, which
        // leaves fillTime out.
        Long onlineConfigRequestTime = admobChildRequestTimeConfig.get(idValue);
        long durationTime = 0;
        if (onlineConfigRequestTime != null) {
            durationTime = System.currentTimeMillis() - onlineConfigRequestTime;
        }
        // upType 2 with a duration; reportSever converts it to seconds as fillTime.
        reportSever(idValue, 2, durationTime, delayUnionId);
    }

    /**
     * Same as the two-argument success report but passes the creative id, which reportSever stores
     * on API banner configs for the later show.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String delayUnionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        Long onlineConfigRequestTime = admobChildRequestTimeConfig.get(idValue);
        long durationTime = 0;
        if (onlineConfigRequestTime != null) {
            durationTime = System.currentTimeMillis() - onlineConfigRequestTime;
        }
        reportSever(idValue, 2, durationTime, null, 0, creativeId, delayUnionId, false, 0, "", null, "");
    }

    /**
     * Like the creativeId overload, and also passes canOnlineInstall so it can be cached on the
     * config for the show report.
     */
    public void reportRequestAdSuccess(String idValue, String creativeId, String delayUnionId, boolean canOnlineInstall) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        Long onlineConfigRequestTime = admobChildRequestTimeConfig.get(idValue);
        // A double here, but reportSever treats it the same as the long in the other overloads.
        double durationTime = 0;
        if (onlineConfigRequestTime != null) {
            durationTime = System.currentTimeMillis() - onlineConfigRequestTime;
        }
        reportSever(idValue, 2, durationTime, null, 0, creativeId, delayUnionId, canOnlineInstall, 0, "", null, "");
    }

    /***
     * 展示超时
     *
     * @param idValue
     * @param delayUnionId
     */
    public void postShowTimeOut(String idValue, String delayUnionId) {
        // Uses the cached config, so a timeout is only scheduled for ids that already had their
        // request reported.
        DAUAdmobChildConfig childConfig = getChildConfig(delayUnionId, idValue, false);
        if (childConfig != null) {
            // The numeric position code is both the Handler message what and the key into
            // mDisplayingConfig.
            int adzCodeNum = AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode);
            // Positions mapping to 0 or less get no timer.
            if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(adzCodeNum, childConfig);
                // If a show report for the same position arrives first, reportSever removes this
                // message, so the timeout fires only when no show followed in time.
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdsUtil.getInstance().getShowOutTime(childConfig.showTimeOut));
            }
        }
    }

    /**
     * Removes every pending timeout message for this position code; harmless when none is queued.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /***
     * 上报平台展示超时
     *
     * @param childConfig
     */
    private void reportShowTimeOut(DAUAdmobChildConfig childConfig) {
        // upType 24 is the server-side show timeout report, sent immediately without the deferred
        // report thread path.
        HashMap<String, Object> hashMap = getReportMap(childConfig, 24);
        //场景标识上报
        AdsUtil.getInstance().updateSceneAdzCode(hashMap, 24, childConfig.adzCode);
        AdEventReporter2.getInstance().sendAdEvent(hashMap);
    }

    /***
     * 上报联盟竞价请求信息
     *
     * @param apiId
     */
    public void reportBiddingRequest(String apiId, String delayUnionId) {
        // Empty ids are dropped before any lookup.
        if (TextUtils.isEmpty(apiId)) {
            return;
        }
        // Spaces are stripped to match how getChildConfig builds its ids.
        final String idValue = apiId.replaceAll(" ", "");
        // Reads DAUAdzManager directly, not the local cache, so this works before reportRequestAd.
        DAUAdmobChildConfig childConfig = DAUAdzManager.getInstance().getChildConfig(delayUnionId, idValue);
        //不满足条件时不上报联盟请求信息
        if (childConfig == null || !canReportUnionInfo(childConfig)) {
            return;
        }
        // Sent at once with upType 17, bypassing reportSever and its cache.
        AdEventReporter2.getInstance().sendAdEvent(getUnionBidReportMap(childConfig, delayUnionId));
    }

    /***
     * 上报平台联盟上报信息
     *
     * @param childConfig
     */
    private HashMap<String, Object> getUnionBidReportMap(DAUAdmobChildConfig childConfig, String delayUnionId) {
        // Builds the union bid report by hand from config fields rather than through getReportMap.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("adzType", childConfig.adzType);
        requestMap.put("platformId", childConfig.pPlatId);
        // Fixed adzPlat value for this report, unlike getReportMap, which fills its values in
        // AdsPublicReportUtil.
        requestMap.put("adzPlat", 41);
        // Example: delayUnionId "abc" gives adIdVals "abc,"; a null id gives "null,".
        requestMap.put("adIdVals", delayUnionId + ",");
        requestMap.put("adzId", childConfig.adzId);//广告id
        requestMap.put("setId", childConfig.setId);//广告组id
        requestMap.put("flowGroupId", childConfig.flowGroupId);//流量分组id
        requestMap.put("rotaId", childConfig.rotaId);//权重组id
        requestMap.put("adzReserved", childConfig.adzReserved);//广告预留
        requestMap.put("setReserved", childConfig.setReserved);//广告组预留
        requestMap.put("flowGroupReserved", childConfig.flowGroupReserved);//流量分组预留
        requestMap.put("rotaReserved", childConfig.rotaReserved);//权重组预留
        // upType 17 and mediationType 3 are set as constants for union bid reports.
        requestMap.put("upType", 17);
        requestMap.put("mediationType", 3);
        requestMap.put("scene", AdsUtil.getInstance().getSceneAdzCode(childConfig.adzCode));
        AdsPublicReportUtil.addAdsCommonParams(requestMap);
        return requestMap;
    }

    /***
     * 是否可上报联盟竞价请求信息
     *
     * @param childConfig
     */
    private boolean canReportUnionInfo(DAUAdmobChildConfig childConfig) {
        String platId = String.valueOf(childConfig.pPlatId);
        // Example: adzType 1 with pPlatId 85901 gives "85901", which starts with "859", so nothing
        // is reported; adzType 0 is always excluded.
        return childConfig.adzType != 0 && !platId.startsWith("859");
    }

    /***
     * 上报优先级计算价格
     *
     * @param idValue
     * @param showPrice
     */
    private void reportSever(final String idValue, int upType, final String showPrice, int priceType, final String delayUnionId) {
        // Price overload with no duration or creative id; upType 22 price fields are added only
        // when priceType is non-zero.
        reportSever(idValue, upType, 0, showPrice, priceType, "", delayUnionId, false, 0, "", null, "");
    }

    //上报平台返回时间
    private void reportSever(final String idValue, int upType, double bagTime, final String delayUnionId) {
        // Duration overload; bagTime is in milliseconds and is converted to seconds inside
        // reportSever.
        reportSever(idValue, upType, bagTime, null, 0, "", delayUnionId, false, 0, "", null, "");
    }

    //上报平台返回时间及错误信息
    private void reportSever(final String idValue, int upType, double bagTime, final String delayUnionId, int errorCode, String errMsg) {
        // Duration plus error overload, used for upType 23 and 26 where the error fields are
        // needed.
        reportSever(idValue, upType, bagTime, null, 0, "", delayUnionId, false, errorCode, errMsg, null, "");
    }

    /**
     * Builds and sends one server report and its matching new event, then updates level tracking
     * and frequency counts; every overload and public report method ends here.
     */
    private void reportSever(final String idValue, int upType, double bagTime, final String showPrice, int priceType, final String creativeId, final String delayUnionId, boolean canOnlineInstall, final int errorCode, final String errMsg,
                             HashMap<String, Object> virParam, String videoShowError) {
        // Only the request report (upType 1) refreshes the cache from DAUAdzManager; every other
        // type depends on that earlier request.
        final DAUAdmobChildConfig childConfig = getChildConfig(delayUnionId, idValue, upType == 1);
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }

        // When a video slot is shown as an interstitial, completion is neither reported to the
        // server nor sent as a new event.
        if (upType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        String finalCreativeId;
        boolean finalCanOnlineInstall;
        // For API platform banners (adzType 0), the fill report stores the creative id and install
        // flag on the shared config so the later show can use them.
        if (upType == 2 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            childConfig.apiCreativeId = creativeId;
            childConfig.canOnlineInstall = canOnlineInstall;
            finalCreativeId = creativeId;
            finalCanOnlineInstall = canOnlineInstall;
        } else {
            finalCreativeId = creativeId;
            finalCanOnlineInstall = canOnlineInstall;
        }
        // A show of such a banner uses the values saved at fill, replacing the arguments
        // reportShowAd received.
        if (upType == 3 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            finalCreativeId = childConfig.apiCreativeId;
            finalCanOnlineInstall = childConfig.canOnlineInstall;
        }

        // For the platform ids matched by isUnityPlat, a show sets the persisted
        // "UNITY_IS_SHOW_FLAG" preference to true.
        if (upType == 3 && isUnityPlat(childConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG",true);
        }
        // getReportMap also merges any stored extra parameters for configs whose real platform id
        // is 998.
        final HashMap<String, Object> hashMap = getReportMap(childConfig, upType);
        // Banner clicks carry the last click position recorded by BannerCantiner.
        if (upType == 4 && childConfig.adzType == 0) {
            hashMap.put("pos", BannerCantiner.lastClickPosition);
        }

        // Price fields need upType 22, a non-empty price and a non-zero priceType; reportPrice
        // always passes 1.
        if (!TextUtils.isEmpty(showPrice) && priceType != 0 && upType == 22) {//若是竞价价格变化-》上报竞价价格
            hashMap.put("showPrice", PriceFormatter.formatPrice(showPrice));
            hashMap.put("priceType", priceType);
            hashMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        }
        // A duration of exactly 0 is treated as unknown and adds no time field.
        if (bagTime != 0) {
            // Milliseconds to seconds; example: 1500 ms becomes 1.5.
            bagTime = bagTime / 1000;
            // A negative duration, from a clock change for example, is sent as -1.
            if (bagTime < 0) {
                bagTime = -1;
            }
            // Example: 400000 ms becomes 400 s and is capped to the 300 s limit.
            if (bagTime > limitTime) {
                //上传时间大于5min 按5min处理
                bagTime = limitTime;
            }

            // Only fill (2) and request failure (23) use the duration; other types ignore it.
            if (upType == 2) {
                String backTime = String.format(Locale.US, "%.1f", bagTime);
                hashMap.put("fillTime", bagTime);
            } else if (upType == 23) {
                String backTime = String.format(Locale.US, "%.1f", bagTime);
                hashMap.put("backTime", bagTime);
                hashMap.put("error_code", "" + errorCode);
                hashMap.put("error_msg", errMsg);
            }
        }
        // Show failures carry the error even when no duration was given.
        if (upType == 26) {
            hashMap.put("error_code", "" + errorCode);
            hashMap.put("error_msg", errMsg);
        }

        log(" upType : " + upType + " adzType : " + childConfig.adzType + " idValue : " + idValue + " platformId:" + childConfig.platformId + " pPlatId " + childConfig.pPlatId
                + " adzId : " + childConfig.adzId);

        // Shows get game parameters for the position; clicks and completions get the default
        // parameter set.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                hashMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
            } else {
                hashMap.putAll(AdEventReporter2.getInstance().buildDefaultParams());
            }
        }
        // Only the latest show of each kind is kept, so reportCloseAd can match it by idValue.
        if (upType == 3) {
            if (4 == childConfig.adzType) {
                log("Max 子平台 存储视频播放时间 ");
                // Cleared first, so a stale id from an unclosed earlier show cannot match a later
                // close.
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("Max 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }
            // A successful show cancels the pending timeout scheduled by postShowTimeOut for the
            // same position.
            removeShowTimeOut(AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode));
            // Bidding prices saved by saveBiddingPrice are attached to the first show of that id
            // and then removed, so they are sent once.
            final Map<String, String> levelPriceMap = childWinPriceMaps.get(idValue);
            if (levelPriceMap != null) {
                hashMap.putAll(levelPriceMap);
                childWinPriceMaps.remove(idValue);
            }
        }
        // creative_id is added only for API platform configs and only when non-empty.
        if (!TextUtils.isEmpty(finalCreativeId) && isApiAdsPlat(childConfig.platformId)) {
            hashMap.put("creative_id", finalCreativeId);
        }
        //场景标识上报
        AdsUtil.getInstance().updateSceneAdzCode(hashMap, upType, childConfig.adzCode);
        // Price reports always carry creative_id_third, using "UNKNOWN" when no creative id is
        // known.
        if (upType == 22) {
            hashMap.put("creative_id_third", TextUtils.isEmpty(finalCreativeId) ? "UNKNOWN" : finalCreativeId);
        }
        //增加延迟上报和调试反射上报
        if (hashMap.get("mediationType") == null && AdsTestUtils.isReflectUpType(upType)) {
            // Deferred path: on the report thread, after reflectReportDelayMs, putCreativeInfo
            // fills creative data into the shared map before it is sent; shows use reportAdEvent
            // and other types use sendAdEvent, as on the direct path.
            MaxFetcherHelper.getInstance().runOnReportThread(new Runnable() {
                @Override
                public void run() {
                    MaxFetcherHelper.getInstance().putCreativeInfo(hashMap, delayUnionId, upType);
                    if(upType == 3){
                        AdEventReporter2.getInstance().reportAdEvent(hashMap);
                    }else{
                        AdEventReporter2.getInstance().sendAdEvent(hashMap);
                    }
                }
            }, AdsTestUtils.reflectReportDelayMs, upType);
        } else {
            // Direct path for maps that already carry mediationType or types not selected by
            // AdsTestUtils.isReflectUpType.
            if(upType == 3){
                AdEventReporter2.getInstance().reportAdEvent(hashMap);
            }else{
                AdEventReporter2.getInstance().sendAdEvent(hashMap);
            }

        }
        // Completion maps to new-event type 5 with no creative id; other types map to upType - 1,
        // and adsOnNewEvent sends only types 2 (show), 3 (click), 5 and the timeout type.
        if (upType == 16) {
            adsOnNewEvent(5, childConfig, "", finalCanOnlineInstall);
        } else {
            // Example: upType 3 gives type 2 (show event) and upType 4 gives type 3 (click event);
            // upType 1 gives type 0, which adsOnNewEvent ignores unless it matches
            // ReportConstant.AD_EVENT_SHOW_TIMEOUT.
            adsOnNewEvent(upType - 1, childConfig, finalCreativeId, finalCanOnlineInstall, virParam, videoShowError);
        }
        //入口等级关联
        if (upType == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            //插屏等级和插屏视频（激励视频当插屏）展示才更新
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            // Interstitial clicks update inters_click_level under the same slot conditions as the
            // show level above.
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }else if(upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            // Completion of a video slot, or of an interstitial used as video, updates the
            // video_click_level counter.
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }

        // Shows and clicks may be counted under a different position from AdsPublicReportUtil;
        // other types keep the config's own code.
        String newEventAdzCode = childConfig.adzCode;
        if (upType == 3 || upType == 4) {
            //获取新事件广告位
            newEventAdzCode = AdsPublicReportUtil.getNewEventAdzCode(childConfig);
        }
        //若新事件关联广告位和上报广告位不一致，则需要用关联广告位的配置
        DAUAdmobChildConfig admobChildConfig = childConfig;
        // When the positions differ and that position has a config, a minimal config carrying only
        // the limit, code, type and union type is used for counting.
        if (!TextUtils.equals(newEventAdzCode, childConfig.adzCode)) {
            DAUAdzBaseConfig adsConfig = DAUAdzManager.getInstance().getAdsConfig(newEventAdzCode);
            if (adsConfig != null) {
                admobChildConfig = new DAUAdmobChildConfig();
                admobChildConfig.timesLimit = adsConfig.timesLimit;
                admobChildConfig.adzCode = adsConfig.adzCode;
                admobChildConfig.adzType = adsConfig.adzType;
                admobChildConfig.adzUnionType = adsConfig.adzUnionType;
            }
        }
        //如果联盟标识为合投，次数限制用于联盟的时候才调此方法。同时次数限制不为0
        if (childConfig.adzUnionType == 3
                && admobChildConfig.timesLimit != null && !TextUtils.equals(admobChildConfig.timesLimit, "0,0,0,0")) {
            // Counts only requests, fills, shows and clicks. Example: adzType 1, position "P" and
            // upType 3 increment key "1_P_all_2".
            if (upType == 1 || upType == 2 || upType == 3 || upType == 4) {
                //次数计数的key值来源于adzType和adzCode
                int adzType = admobChildConfig.adzType;
                NumUtil.getInstance().setNumCount(adzType + "_"
                        + newEventAdzCode
                        + "_all_" + (upType - 1));
            }
        }
    }

    /**
     * Close handling depends on adzType; types other than 1, 2 and 4 send nothing, and a missing
     * cached config also sends nothing.
     */
    public void reportCloseAd(final String idValue, final String delayUnionId) {
        DAUAdmobChildConfig childConfig = getChildConfig(delayUnionId, idValue, false);
        if (childConfig == null) {
            return;
        }
        // Splash slots send insert_close only when their code starts with "SPLASH2".
        if (2 == childConfig.adzType) {
            if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                //开屏当插屏时，开屏上报插屏的新事件
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (1 == childConfig.adzType) {
            // Duration is reported before the completion or close event for interstitials.
            reportInterCloseTime(childConfig, idValue, delayUnionId);
            // An interstitial used as video reports completion on close, subject to the
            // once-per-show flag.
            if (isIntToVideo(childConfig)) {
                reportVideoCompleted(idValue, delayUnionId);
            } else {
                //聚合后广告上报插屏关闭事件
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (4 == childConfig.adzType) {
            // Video close reports the play time, plus insert_close when the video slot is used as
            // an interstitial.
            reportVideoCloseTime(childConfig, idValue, delayUnionId);
            if (isVideoToInt(childConfig)) {
                //视频当插屏时上报插屏关闭事件
                adsOnInsertCloseNewEvent(childConfig);
            }
        }
    }

    /**
     * Reports the time from the matching show to this close; a close for a different id just
     * discards the stored show.
     */
    private void reportInterCloseTime(DAUAdmobChildConfig childConfig, String idValue, String delayUnionId) {
        // An empty value means no interstitial show has been recorded since the last clear.
        String interIdValue = interShowTimeMap.containsKey("idValue") ? interShowTimeMap.get("idValue") : "";
        // Matching ids prevent timing one ad's close against another ad's show.
        if (!TextUtils.isEmpty(interIdValue) && TextUtils.equals(interIdValue, idValue)) {
            long showTimeOut = -1;
            if (interShowTimeMap.containsKey("interShowTime")) {
                showTimeOut = System.currentTimeMillis() / 1000 - PriceFormatter.parseLong(interShowTimeMap.get("interShowTime"), 0);
                interShowTimeMap.clear();
            }
            reportPlayTime(childConfig, showTimeOut, delayUnionId);
        } else {
            // Clearing on a mismatch drops the stale show so it cannot be matched later.
            interShowTimeMap.clear();
        }
    }

    /**
     * Video counterpart of reportInterCloseTime, using videoShowTimeMap.
     */
    private void reportVideoCloseTime(DAUAdmobChildConfig childConfig, String idValue, String delayUnionId) {
        String videoIdValue = videoShowTimeMap.containsKey("idValue") ? videoShowTimeMap.get("idValue") : "";
        if (!TextUtils.isEmpty(videoIdValue) && TextUtils.equals(videoIdValue, idValue)) {
            long showTimeOut = -1;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                showTimeOut = System.currentTimeMillis() / 1000 - PriceFormatter.parseLong(videoShowTimeMap.get("videoShowTime"), 0);
                videoShowTimeMap.clear();
            }

            reportPlayTime(childConfig, showTimeOut, delayUnionId);
        } else {
            videoShowTimeMap.clear();
        }
    }

    /**
     * Sends upType 13 with the show-to-close time in whole seconds.
     */
    private void reportPlayTime(DAUAdmobChildConfig childConfig, long showTimeOut, String delayUnionId) {
        // -1 means no show time was found, so nothing is sent.
        if (showTimeOut < 0) {
            return;
        }
        // Example: 4000 s is sent as 3600 s.
        if (showTimeOut > 60 * 60) { //超过60分钟
            showTimeOut = 60 * 60; //按60分钟上报
        }
        final HashMap<String, Object> hashMap = getReportMap(childConfig, 13);
        //场景标识上报
        AdsUtil.getInstance().updateSceneAdzCode(hashMap, 13, childConfig.adzCode);
        hashMap.put("itstCloseTime", showTimeOut);

        //增加延迟上报
        if (hashMap.get("mediationType") == null) {
            // Unlike reportSever, any map without mediationType is deferred, whatever the reflect
            // setting says.
            MaxFetcherHelper.getInstance().runOnReportThread(new Runnable() {
                @Override
                public void run() {
                    MaxFetcherHelper.getInstance().putCreativeInfo(hashMap, delayUnionId, 13);
                    AdEventReporter2.getInstance().sendAdEvent(hashMap);
                }
            }, AdsTestUtils.reflectReportDelayMs, 13);
        } else {
            // Maps that already carry mediationType are sent at once without creative info.
            AdEventReporter2.getInstance().sendAdEvent(hashMap);
        }

    }

    //缓存creativeId
    private void saveCreativeId(String apiId, String creativeId) {
        // A null apiId is stored as a null key, since HashMap allows it.
        creativeIdMap.put(apiId, creativeId);
    }

    /**
     * Returns null for ids never shown.
     */
    public String getCreativeId(String apiId) {
        return creativeIdMap.get(apiId);
    }

    //保存优先级竞拍池胜败
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<String, Map<String, String>>();

    /**
     * 保存优先级竞拍价格
     * @param apiId
     * @param winPrice
     */
    public void saveBiddingPrice(String apiId,double winPrice,double losePrice,int losePlat){
        // Empty ids are dropped; otherwise any earlier unsent prices for the id are replaced.
        if(!TextUtils.isEmpty(apiId)) {
            Map<String, String> map = new HashMap<>(3);
            // Eight decimals with a US locale, so the decimal mark is always a dot; example: 0.5
            // becomes "0.50000000".
            String winPriceString = String.format(Locale.US, "%.8f", winPrice);
            String losePriceString = String.format(Locale.US, "%.8f", losePrice);
            String losePlatString = String.valueOf(losePlat);
            map.put("winPrice", winPriceString);
            map.put("losePrice", losePriceString);
            map.put("losePlat", losePlatString);
            // Consumed and removed by the next show report for this id in reportSever.
            childWinPriceMaps.put(apiId, map);
        }
    }

    /***
     * 新事件上报
     *
     * @param type
     * @param childConfig
     * @param creativeId
     */
    public void adsOnNewEvent(int type, DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall) {
        // Overload without extra parameters or a show error.
        adsOnNewEvent(type, childConfig, creativeId, canOnlineInstall, null, "");
    }

    /**
     * Dispatches by type: 2 sends a show event chosen by slot kind, 3 sends a click event, 5 and
     * the timeout type send the indexed ADV_AD_EVENT name, and any other type sends nothing.
     */
    public void adsOnNewEvent(int type, DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall, HashMap<String, Object> virParam, String videoShowError) {
        // Show events: interstitials, "SPLASH2" splash slots and videos used as interstitials go
        // to insert_show; other non-banner slots go to the generic show event.
        if (type == 2) {
            if (childConfig.adzType == 0) {
                // API banner shows are sent only when the online parameter is "1". Non-API banners
                // send no show new event from here.
                String canReportApiBannerAdShow = isApiAdsPlat(childConfig.platformId) ? OnlineConfig.getOnlineConfigParams("can_report_api_banner_ad_show") : "0";
                if (isApiAdsPlat(childConfig.platformId) && !TextUtils.isEmpty(canReportApiBannerAdShow)
                        && TextUtils.equals(canReportApiBannerAdShow, "1")) {
                    adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError); // 显示上报模型
                }
            } else if (1 == childConfig.adzType) {
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError);  // 显示开始
            } else if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                //开屏当插屏时，开屏数据上报插屏的新事件
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError);  // 显示开始
            } else if (isVideoToInt(childConfig)) {
                //视频当插屏时上报插屏的新事件
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError);  // 显示开始
            } else {
                adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError);
            }
        } else if (type == 5 || type == ReportConstant.AD_EVENT_SHOW_TIMEOUT) {
            // Completion and timeout events carry only base, sdk and tracker parameters, with no
            // creative id.
            HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
            paramsMaps.put("jhsdk", "max");
            Map<String, Object> baseParamsMap=GameStatisticTracker.getInstance().buildBaseParams();
            paramsMaps.putAll(baseParamsMap);
            // The event name is ReportConstant.ADV_AD_EVENT indexed by type, so type must be a
            // valid index.
            AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[type], paramsMaps, 1, 4);
        } else if (type == 3) {
            adsOnClickNewEvent(childConfig, creativeId, canOnlineInstall, virParam);  // 点击
        }
    }

    /**
     * Error new event for request (6) or show (7) failures; with no cached config nothing is sent.
     */
    public void adsOnNewEventError(String apiId, int type, int code, String msg, String delayUnionId) {
        DAUAdmobChildConfig childConfig = getChildConfig(delayUnionId, apiId, false);
        if (childConfig == null) {
            return;
        }

        // is_pplat is always false for these error events.
        HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
        paramsMaps.put("jhsdk", "max");
        paramsMaps.put("adzErrorCode", code);  // 错误码
        paramsMaps.put("adzErrorMsg", msg);    // 错误msg
        paramsMaps.put("is_pplat", false);
        Map<String, Object> baseParamsMap=GameStatisticTracker.getInstance().buildBaseParams();
        paramsMaps.putAll(baseParamsMap);
        // Sent through AdEventReporter with the same trailing arguments as the other new events.
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[type], paramsMaps, 1, 4);
    }

    /**
     * Runs show-timeout checks; inner class so it can reach mDisplayingConfig and the report
     * methods.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            // Bound to the main looper, so timeouts fire on the main thread whichever thread
            // scheduled them.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the position code used by postShowTimeOut; an unknown code yields null
            // and nothing is sent.
            DAUAdmobChildConfig childConfig = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(childConfig);

        }

        /**
         * Sends the timeout new event and then the upType 24 server report.
         */
        private void notifyShowTimeout(DAUAdmobChildConfig childConfig) {
            if (childConfig != null) {
                adsOnNewEvent(ReportConstant.AD_EVENT_SHOW_TIMEOUT, childConfig, "", false);
                //上报
                reportShowTimeOut(childConfig);
            }
        }

    }

    /**
     * 展示新事件上报
     *
     * @param childConfig
     */
    private void adsOnAdShowNewEvent(DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall, String videoShowError) {
        // Generic show event, also used for interstitials that stand in for videos.
        HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
        paramsMaps.put("jhsdk", "max");
        paramsMaps.put("creative_id_sdk", creativeId);
        // The install flag is added for API platforms or real platform id 998, and only when the
        // AppUtil channel check returns false.
        if ((isApiAdsPlat(childConfig.platformId) || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998)
                && !AppUtil.isAmazonChannel()) {
            paramsMaps.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        if (!TextUtils.isEmpty(videoShowError)) {
            paramsMaps.put("videoplay_show_error", videoShowError);
        }
        log("dbt_ad_show creativeId: " + creativeId);
        //插屏当激励时按视频类型上报
        paramsMaps.put("adz_type", isIntToVideo(childConfig) ? 4 : childConfig.adzType);
        paramsMaps.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[2], paramsMaps, 1, 4);
    }

    /**
     * 聚合后广告上报插屏展示事件
     *
     * @param childConfig
     */
    private void adsOnInsertShowNewEvent(DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall, String videoShowError) {
        // Interstitials used as video skip insert_show and are reported as a generic show instead.
        if (isIntToVideo(childConfig)) {
            log("isIntToVideo true adsOnInsertShowNewEvent 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, videoShowError);
            return;
        }
        // insert_show adds game mode, interstitial name and sensitivity properties on top of the
        // base parameters.
        HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
        paramsMaps.put("creative_id_sdk", creativeId);
        // -1 means no difficulty is set, so the key is omitted.
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            paramsMaps.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        String modeLevelName = GameStatisticTracker.getInstance().getModeLevelName();
        if (!TextUtils.isEmpty(modeLevelName)) {
            paramsMaps.put("mode_level_name", modeLevelName);
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            paramsMaps.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        // Same install-flag condition as the generic show event.
        if ((isApiAdsPlat(childConfig.platformId) || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998)
                && !AppUtil.isAmazonChannel()) {
            paramsMaps.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        if (!TextUtils.isEmpty(videoShowError)) {
            paramsMaps.put("videoplay_show_error", videoShowError);
        }
        //敏感信息存储和上报
        AdsSensitivityManager.getInstance().attachReportProps(paramsMaps, AdsPublicReportUtil.getNewEventAdzCode(childConfig));
        paramsMaps.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        paramsMaps.putAll(GameStatisticTracker.getInstance().getProperties());
        // Game parameters are merged before tracker properties, so on shared keys the tracker
        // values win.
        AdEventReporter.reportEvent("insert_show", paramsMaps, 1, 4);
    }

    /**
     * 聚合后广告上报插屏关闭事件
     *
     * @param childConfig
     */
    private void adsOnInsertCloseNewEvent(DAUAdmobChildConfig childConfig) {
        // Close event for interstitials and slots reported as interstitials; it has no creative id
        // or sdk tag.
        HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            paramsMaps.put("inter_name", DAUAdzManager.getInstance().mInterName);//插屏类型
        }
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            paramsMaps.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        //敏感信息存储和上报
        AdsSensitivityManager.getInstance().attachReportProps(paramsMaps, AdsPublicReportUtil.getNewEventAdzCode(childConfig));
        // Uses buildEventParams rather than the game parameters used for shows.
        Map<String, Object> baseParamsMap = AdEventReporter2.getInstance().buildEventParams(childConfig.adzCode);
        paramsMaps.putAll(baseParamsMap);
        //关卡名称等参数添加
        Map<String, Object> gameParamsMap = GameStatisticTracker.getInstance().getProperties();
        paramsMaps.putAll(gameParamsMap);

        // Tracker properties were merged last and override any earlier keys.
        AdEventReporter.reportEvent("insert_close", paramsMaps, 1, 4);
    }

    /**
     * 获取错误平台配置信息
     *
     * @param delayUnionId
     * @return
     */
    private DAUAdmobChildConfig getErrorPlatChildConfig(String delayUnionId, boolean isReport) {
        // Fallback key for missing or unknown ids: the union id concatenated with itself.
        String unionIdAndPlatId = delayUnionId + delayUnionId;
        // When loading, the lookup result is cached even if null, replacing any older entry.
        if (isReport) {
            DAUAdmobChildConfig errConfig = DAUAdzManager.getInstance().errorMainConfigs.get(unionIdAndPlatId);
            localChildConfig.put(unionIdAndPlatId, errConfig);

            return errConfig;

        }

        // Non-loading calls only read what the last load cached.
        return localChildConfig.get(unionIdAndPlatId);

    }

    /**
     * Maps position code to the config awaiting a show timeout; entries are overwritten by the
     * next schedule for that position.
     */
    private Map<Integer, DAUAdmobChildConfig> mDisplayingConfig = new HashMap<Integer, DAUAdmobChildConfig>();
    /**
     * Cache filled on request reports and read by all later reports; keys are union id plus
     * space-stripped id.
     */
    private Map<String, DAUAdmobChildConfig> localChildConfig = new HashMap<String, DAUAdmobChildConfig>();
    /**
     * Created with the instance, before any timeout can be scheduled.
     */
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    /**
     * With isReport true, loads from DAUAdzManager (falling back to maxChildConfigs) and caches
     * the result; otherwise reads the cache. A null result falls back to the error-platform
     * config.
     */
    public DAUAdmobChildConfig getChildConfig(String delayUnionId, String apiId, boolean isReport) {
        DAUAdmobChildConfig childConfig = null;
        // Empty ids go straight to the error-platform config.
        if (TextUtils.isEmpty(apiId)) {
            return getErrorPlatChildConfig(delayUnionId, isReport);
        }
        // Example: "ab c" becomes "abc", so ids that differ only in spaces share one cache entry.
        final String idValue = apiId.replaceAll(" ", "");
        final String unionIdAndPlatId = delayUnionId + idValue;
        // Loading stores the result even when null, so a later read finds no config and goes to
        // the error-platform fallback.
        if (isReport) {
            childConfig = DAUAdzManager.getInstance().getChildConfig(delayUnionId, idValue);
            if (childConfig == null) {
                childConfig = DAUAdzManager.getInstance().maxChildConfigs.get(idValue);
            }
            localChildConfig.put(unionIdAndPlatId, childConfig);
        } else {
            // Ids with no earlier request report fall through to the error-platform lookup.
            childConfig = localChildConfig.get(unionIdAndPlatId);
        }
        // The fallback uses the same isReport mode, so a read never loads from DAUAdzManager.
        if (childConfig == null) {
            return getErrorPlatChildConfig(delayUnionId, isReport);
        }

        return childConfig;
    }

    /**
     * The 3 passed to newAdsReportParamsMap matches the mediationType used in union bid reports.
     */
    private HashMap<String, Object> getReportMap(DAUAdmobChildConfig childConfig, int upType) {
        HashMap<String, Object> requestMap = AdsPublicReportUtil.newAdsReportParamsMap(childConfig,upType,3);
        //拼接adVanta的 creativeId
        putAdVantaApiMessage(childConfig, requestMap, upType);
        return requestMap;
    }

    /**
     * Base map shared by all new events.
     */
    private HashMap<String, Object> createBaseNewEvent(DAUAdmobChildConfig childConfig) {
        return AdsPublicReportUtil.newEventParamsMap(childConfig);
    }

    /***
     * 点击新事件上报
     *
     * @param childConfig
     * @param creativeId
     * @param canOnlineInstall
     */
    public void adsOnClickNewEvent(DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall, HashMap<String, Object> virParam) {
        // Used both for the first click (through reportSever) and for repeat clicks (directly from
        // reportClickAd).
        HashMap<String, Object> paramsMaps = createBaseNewEvent(childConfig);
        paramsMaps.put("jhsdk", "max");
        paramsMaps.put("creative_id_sdk", creativeId);

        // Read before reportClickAd clears the flag, so the first click after a show is 0 and
        // later ones are 1.
        int reClick = canReportClick ? 0 : 1;
        paramsMaps.put("reClick", reClick);
        // The install flag applies to API platforms or real platform id 998, and only when the
        // AppUtil channel check returns false.
        if (isApiAdsPlat(childConfig.platformId) || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998) {
            //当前渠道是否是amazon
            boolean amazonChannel = AppUtil.isAmazonChannel();
            if (!amazonChannel) {
                //当前渠道不是amazon 就给所有形式的广告增加utm_source_inline_install参数
                paramsMaps.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }

        // Caller parameters are merged before game parameters, so game parameters win on shared
        // keys.
        if (null != virParam) {
            paramsMaps.putAll(virParam);
        }
        log("dbt_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        Map<String, Object> gameParamsMap = AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode);
        paramsMaps.putAll(gameParamsMap);
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[3], paramsMaps, 1, 4);
    }

    /**
     * Debug-only log with a fixed prefix.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Ids above 10000 are reduced by dropping two digits; example: 52801 becomes 528, which
     * matches.
     */
    private boolean isApiAdsPlat(int plat) {
        if (plat > 10000) {
            plat = plat / 100;
        }
        return plat == 528;
    }

    /**
     * Example: 64212 becomes 642 and matches; 244 matches directly.
     */
    private boolean isUnityPlat(int plat) {
        if (plat > 10000) {
            plat = plat / 100;
        }
        return plat == 642 || plat == 244;
    }

    /**
     * Adds stored extra parameters to server reports for real platform id 998.
     */
    private void putAdVantaApiMessage(@NonNull DAUAdmobChildConfig childConfig, @NonNull HashMap<String, Object> map, int upType) {
        // Skipped for fill reports and for types AdsUtil does not allow creative ids on.
        if (!AdsUtil.getInstance().canReportCreativeId(upType) || (2 == upType) ) return;
        log(" putAdVantaApiMessage virId " + childConfig.virId);
        log(" putAdVantaApiMessage adVantaCreativeIdMap " + adVantaCreativeIdMap);
        // split always returns at least one element, so the first segment of virId is used as the
        // key.
        if (AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998 && childConfig.virId.split(",").length >= 1) {
            // Keyed by the idValue that reportShowAd stored the map under.
            HashMap<String, Object> hashMap = adVantaCreativeIdMap.get(PriceFormatter.parseStringOr(childConfig.virId.split(",")[0], ""));
            log(" putAdVantaApiMessage adVantaCreativeIdMap " + hashMap);
            if (hashMap != null) {
                map.putAll(hashMap);
                // Only the show report keeps fail_advanta_creative_id; other types remove it after
                // merging.
                if (upType != 3) {
                    map.remove("fail_advanta_creative_id");
                    log(" putAdVantaApiMessage hashMap " + hashMap);
                }
            }
        }
    }

    /**
     * 插屏当激励
     *
     * @param childConfig 上报广告位
     * @return boolean true为当激励
     */
    private boolean isIntToVideo(DAUAdmobChildConfig childConfig) {
        // Delegates the interstitial-used-as-video check to AdsPublicReportUtil.
        return AdsPublicReportUtil.isIntToVideo(childConfig);
    }

    /**
     * 视频当插屏
     *
     * @param childConfig
     * @return boolean true为当插屏
     */
    private boolean isVideoToInt(DAUAdmobChildConfig childConfig) {
        // Delegates the video-used-as-interstitial check to AdsPublicReportUtil.
        return AdsPublicReportUtil.isVideoToInt(childConfig);
    }
}
