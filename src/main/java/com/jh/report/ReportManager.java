/*
 * Turns ad lifecycle callbacks (request, fill, price, show, click, close, completion, request and
 * show failures, show timeouts) into report maps and sends them through AdEventReporter2 and
 * AdEventReporter. Each public report method resolves a DAUAdmobChildConfig with getChildConfig
 * and passes into the twelve-argument reportSever. reportSever adds fields for the event type,
 * sends the server event, forwards to adsOnNewEvent for the newer event format, and updates level
 * and count statistics. Only a request report (type 1) fills the config cache, and later calls
 * read that cache, so a request must be reported before its fill, show, click or error for the
 * same adzCode and idValue. Per-id maps carry click state, failure flags, prices and show
 * timestamps between calls, and a main-looper Handler raises show timeouts that a show report
 * cancels.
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
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import com.adv.constant.ReportConstant;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {
    public static final int ADMOB_SUB_PLAT = 2;
    public static final String ADMOB_UNION_ID_KEY = "admobUnionId";
    private static final String TAG = "ReportManager--";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile ReportManager instance = null;
    /**
     * Upper bound in seconds for fillTime and backTime in reportSever; a latency of 400000 ms
     * becomes 400 s and is cut to 300.
     */
    private final double limitTime = 300;
    /**
     * Set by every reportShowAd and cleared by the first reportVideoCompleted, so at most one
     * completion is reported per show; it is one flag shared by all ids, not one per id.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Config cache keyed by adzCode + idValue, or adzCode + adzCode for the error config; only
     * lookups with isMain true write it, all others only read it, and it may hold null values.
     */
    private Map<String, DAUAdmobChildConfig> localChildConfig;

    /**
     * Request start times in milliseconds keyed by idValue; a new request for the same id
     * overwrites the time used for fill and failure latency.
     */
    private Map<String, Long> admobChildRequestTimeConfig;

    /**
     * False after a show, true after the first click; an id with no entry has had no show and its
     * clicks are dropped.
     */
    private Map<String, Boolean> clickMap;

    /**
     * Config keyed by adzCodeNum, so the timeout handler can find which config a delayed message
     * belongs to.
     */
    private Map<Integer, DAUAdmobChildConfig> mDisplayingConfig;

    /**
     * One-shot price per key: saveShowPrice fills only absent or empty slots and getShowPrice
     * empties the slot on read.
     */
    private HashMap<String, String> showPriceMap;

    /**
     * idValue of a show that found no stored price, keyed by adzId, kept until getShowIdValue
     * reads it once.
     */
    private HashMap<String, String> showIdValueMap;

    /**
     * Holds at most one video show: "videoShowTime" in epoch seconds and "idValue"; cleared on
     * each new video show and read on close.
     */
    private HashMap<String, String> videoShowTimeMap;

    /**
     * Same layout as videoShowTimeMap for interstitial shows, with the key "interShowTime".
     */
    private HashMap<String, String> interShowTimeMap;

    private HashMap<String, String> creativeIdMap;

    /**
     * Extra fields passed to reportShowAd, keyed by idValue, merged later by putAdVantaApiMessage
     * into reports for the matching virId.
     */
    private HashMap<String, HashMap<String, Object>> adVantaCreativeIdMap;

    /**
     * True once a request failure for this idValue has been reported; reportRequestAd resets it so
     * each request can report one failure.
     */
    private Map<String, Boolean> reportRequestFailMap;

    /**
     * True once a show failure for this idValue has been reported; a fill report resets it.
     */
    private Map<String, Boolean> reportShowFailMap;

    /**
     * Config of the latest fill for each adzCode, read by getLoadChildConfig.
     */
    private Map<String, DAUAdmobChildConfig> loadAdConfigMap;

    private ShowTimeoutHandler mShowTimeoutHandler;

    public static ReportManager getInstance() {
        if (null == instance) {
            synchronized (ReportManager.class) {
                if (null == instance) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    private ReportManager() {
        localChildConfig = new HashMap<String, DAUAdmobChildConfig>();
        admobChildRequestTimeConfig = new ConcurrentHashMap<String, Long>();
        clickMap = new HashMap<String, Boolean>();
        mDisplayingConfig = new HashMap<Integer, DAUAdmobChildConfig>();
        showPriceMap = new HashMap<>();
        showIdValueMap = new HashMap<>();
        videoShowTimeMap = new HashMap<>();
        interShowTimeMap = new HashMap<>();
        creativeIdMap = new HashMap<>();
        adVantaCreativeIdMap = new HashMap<>();
        reportRequestFailMap = new ConcurrentHashMap<String, Boolean>();
        reportShowFailMap = new ConcurrentHashMap<String, Boolean>();
        loadAdConfigMap = new HashMap<String, DAUAdmobChildConfig>();
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    private HashMap<String, Object> createBaseNewEvent(DAUAdmobChildConfig childConfig) {
        return AdsPublicReportUtil.newEventParamsMap(childConfig);
    }

    /**
     * The error config is keyed by the adzCode written twice, for example "INTER" + "INTER"; with
     * isMain it is read from DAUAdzManager.errorMainConfigs and cached, otherwise it comes from
     * the cache only.
     */
    private DAUAdmobChildConfig getErrorPlatChildConfig(String adzCode, boolean isMain) {
        String reqPlatKey = adzCode + adzCode;
        DAUAdmobChildConfig childConfig = null;
        if (isMain) {
            childConfig = DAUAdzManager.getInstance().errorMainConfigs.get(reqPlatKey);
            localChildConfig.put(reqPlatKey, childConfig);
        } else {
            childConfig = localChildConfig.get(reqPlatKey);
        }
        return childConfig;
    }

    public DAUAdmobChildConfig getChildConfig(String adzCode, String idValue) {
        return getChildConfig(adzCode, idValue, false);
    }

    /**
     * With isMain the config is taken from DAUAdzManager and cached under adzCode + idValue;
     * otherwise only the cache is read. For adzCode "INTER" and idValue "ab c" the key becomes
     * "INTERabc". An empty idValue or a missing config falls back to the error config.
     */
    public DAUAdmobChildConfig getChildConfig(String cfgAdzCode, String idValue, boolean isMain) {
        if (TextUtils.isEmpty(idValue)) {
            return getErrorPlatChildConfig(cfgAdzCode, isMain);
        }
        // Spaces are removed so an id reported with spaces hits the same cache key as one without.
        idValue = idValue.replaceAll(" ", "");
        DAUAdmobChildConfig childConfig = null;
        if (isMain) {
            // First the manager lookup by adzCode and id, then the id alone in admobChildConfigs.
            childConfig = DAUAdzManager.getInstance().getChildConfig(cfgAdzCode, idValue);
            if (childConfig == null) {
                childConfig = DAUAdzManager.getInstance().admobChildConfigs.get(idValue);
            }
            // A null result is cached too, so later non-main lookups for this key fall through to
            // the error config.
            localChildConfig.put(cfgAdzCode + idValue, childConfig);

        } else {
            childConfig = localChildConfig.get(cfgAdzCode + idValue);
        }
        if (null == childConfig) {
            childConfig = getErrorPlatChildConfig(cfgAdzCode, isMain);
        }
        return childConfig;
    }

    /**
     * Sends the show event at ADV_AD_EVENT[2] with creative id, the optional inline-install flag,
     * the replay error text and game params.
     */
    private void adsOnAdShowNewEvent(DAUAdmobChildConfig childConfig, String creativeIdApi,
                                     boolean canOnlineInstall, String reClickSsa) {
        HashMap<String, Object> reportMap = createBaseNewEvent(childConfig);
        reportMap.put("jhsdk", "admob");
        reportMap.put("creative_id_sdk", creativeIdApi);
        // The inline-install flag is added only when the platform id passes isApiAdsPlat or its
        // real id is 998, and never on the Amazon channel.
        if (isApiAdsPlat(childConfig.platformId)
                || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998) {
            if (!AppUtil.isAmazonChannel()) {
                reportMap.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }
        if (!TextUtils.isEmpty(reClickSsa)) {
            reportMap.put("videoplay_show_error", reClickSsa);
        }
        log("dbt_ad_show creativeId: " + creativeIdApi);
        boolean isIntToVideo = isIntToVideo(childConfig);
        // An interstitial that plays as a video reports adz_type 4 instead of its own type.
        reportMap.put("adz_type", isIntToVideo ? 4 : childConfig.adzType);
        reportMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[2], reportMap, 1, 4);
    }

    private void adsOnInsertShowNewEvent(DAUAdmobChildConfig childConfig, String creativeIdApi,
                                         boolean canOnlineInstall, String reClickSsa) {
        // Interstitials that play as video skip insert_show and report the plain show event
        // instead, so one show produces only one new event.
        boolean isIntVideo = isIntToVideo(childConfig);
        if (isIntVideo) {
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(childConfig, creativeIdApi, canOnlineInstall, reClickSsa);
            return;
        }

        HashMap<String, Object> reportMap = createBaseNewEvent(childConfig);
        reportMap.put("creative_id_sdk", creativeIdApi);
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            /*难度*/reportMap.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        String levelName = GameStatisticTracker.getInstance().getModeLevelName();
        if (!TextUtils.isEmpty(levelName)) {
            reportMap.put("mode_level_name", levelName);
        }
        log("insert_show creativeId: " + creativeIdApi);
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            reportMap.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (isApiAdsPlat(childConfig.platformId)
                || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998) {
            if (!AppUtil.isAmazonChannel()) {
                reportMap.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            }
        }
        if (!TextUtils.isEmpty(reClickSsa)) {
            reportMap.put("videoplay_show_error", reClickSsa);
        }
        // Sensitivity properties are keyed by the new-event adz code, which can differ from
        // childConfig.adzCode.
        AdsSensitivityManager.getInstance().attachReportProps(reportMap,
                AdsPublicReportUtil.getNewEventAdzCode(childConfig));
        reportMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        reportMap.putAll(GameStatisticTracker.getInstance().getProperties());
        AdEventReporter.reportEvent("insert_show", reportMap, 1, 4);

    }

    /**
     * Sends insert_close with the interstitial name, difficulty, sensitivity properties, event
     * params and tracker properties.
     */
    private void adsOnInsertCloseNewEvent(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> reportMap = createBaseNewEvent(childConfig);

        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            reportMap.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (GameStatisticTracker.getInstance().getModeDifficulty() != -1) {
            /*难度*/reportMap.put("mode_difficulty", GameStatisticTracker.getInstance().getModeDifficulty());
        }
        AdsSensitivityManager.getInstance().attachReportProps(reportMap,
                AdsPublicReportUtil.getNewEventAdzCode(childConfig));
        reportMap.putAll(AdEventReporter2.getInstance().buildEventParams(childConfig.adzCode));
        reportMap.putAll(GameStatisticTracker.getInstance().getProperties());
        AdEventReporter.reportEvent("insert_close", reportMap, 1, 4);
    }

    /**
     * Read-once: after saveShowPrice stores "0.5", the first call returns "0.5" and later calls
     * return "" until a new price is saved.
     */
    private String getShowPrice(String idValue) {
        String price = "";
        if (showPriceMap.containsKey(idValue)) {
            price = showPriceMap.get(idValue);
            showPriceMap.put(idValue, "");
        }
        return price;
    }

    /**
     * Read-once like getShowPrice: returns the stored idValue and leaves "" behind, or "" when
     * nothing was stored.
     */
    public String getShowIdValue(String adzId) {
        String idValue = "";
        if (showIdValueMap.containsKey(adzId)) {
            idValue = showIdValueMap.get(adzId);
            showIdValueMap.put(adzId, "");
        }
        return idValue;
    }

    private void saveCreativeId(String adzCode, String creativeId) {
        creativeIdMap.put(adzCode, creativeId);
    }

    public void cleanCreativeId(String adzCode) {
        creativeIdMap.remove(adzCode);
    }

    /**
     * Creative id of the last show for the adzCode, or null when none was shown or cleanCreativeId
     * removed it.
     */
    public String getCreativeId(String adzCode) {
        return creativeIdMap.get(adzCode);
    }

    /**
     * Null until a fill has been reported for this adzCode.
     */
    public DAUAdmobChildConfig getLoadChildConfig(String adzCode) {
        return loadAdConfigMap.get(adzCode);
    }

    /**
     * The message what is the adzCodeNum, so a show report (type 3) for the same code cancels it
     * through removeShowTimeOut; codes numbered zero or below never start a timeout. The delay
     * comes from getShowOutTime on the config's showTimeOut.
     */
    public void postShowTimeOut(String idValue, String adzCode) {
        DAUAdmobChildConfig childConfig = ReportManager.getInstance().getChildConfig(adzCode, idValue);
        if (childConfig != null) {
            int adzCodeNum = AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode);
            if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(adzCodeNum, childConfig);
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdsUtil.getInstance().getShowOutTime(childConfig.showTimeOut));
            }
        }
    }

    /**
     * Removes every pending timeout message for that number, not only the most recent one.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * Bound to the main looper, so the timeout callback runs on the main thread whichever thread
     * posted it.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * A timeout is reported twice: as the AD_EVENT_SHOW_TIMEOUT new event and as the server
         * event type 24.
         */
        private void notifyShowTimeout(DAUAdmobChildConfig childConfig) {
            if (childConfig != null) {
                ReportManager.getInstance().adsOnNewEvent(ReportConstant.AD_EVENT_SHOW_TIMEOUT, childConfig, "", false);
                reportShowTimeOut(childConfig);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The config is found by msg.what, the adzCodeNum used when posting; with no entry
            // nothing is reported.
            DAUAdmobChildConfig childConfig = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(childConfig);
        }
    }

    /**
     * Type 1 is the only report that performs the isMain lookup, so this call is what fills the
     * config cache that every later report for the id depends on.
     */
    public void reportRequestAd(String idValue, String adzCode) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // Start time for the latency that reportRequestAdSuccess and reportRequestAdError compute.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportRequestFailMap.put(idValue, false);
        reportSever(idValue, 1, adzCode);
    }

    public void reportRequestAdScucess(String idValue, String adzCode) {
        reportRequestAdScucess(idValue, "", adzCode);
    }

    public void reportRequestAdScucess(String idValue, String creativeIdApi, String adzCode) {
        reportRequestAdSuccess(idValue, creativeIdApi, adzCode, false);
    }

    /**
     * Clears the show-failure flag, records the fill config for the adzCode and sends type 2 with
     * the fill latency.
     */
    public void reportRequestAdSuccess(String idValue, String creativeIdApi, String adzCode, boolean canOnlineInstall) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);

        Long requestTime = admobChildRequestTimeConfig.get(idValue);

        // With no recorded request time the latency is 0, which makes reportSever leave out
        // fillTime.
        double time = requestTime != null ? (System.currentTimeMillis() - requestTime)
                : 0;

        loadAdConfigMap.put(adzCode, getChildConfig(adzCode, idValue));
        /*广告请求成功*/reportSever(idValue, 2, time, null, 0, creativeIdApi,
                adzCode, canOnlineInstall, 0, "", null, "");
    }

    /**
     * Reports at most one failure per request: the flag stays true until reportRequestAd resets
     * it.
     */
    public void reportRequestAdError(String idValue, int errorCode, String errorMessage, String adzCode) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        if (Boolean.TRUE.equals(reportRequestFailMap.get(idValue))) {
            return;
        }
        reportRequestFailMap.put(idValue, true);

        Long requestTime = admobChildRequestTimeConfig.get(idValue);

        double time = requestTime != null ? (System.currentTimeMillis() - requestTime) : 0;
        // The server failure event (type 23) is sent only when the online parameter parses to
        // true; it defaults to false.
        if (PriceFormatter.parseBoolean(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"),
                false)) {
            /*广告请求失败*/reportSever(idValue, 23, time, adzCode, errorCode,
                    errorMessage);

        }

        // Sampling gates only the new-event error; the server event above has already been sent.
        boolean isReport = GameStatisticTracker.getInstance().isAdReportSampled();
        if (!isReport) {
            return;
        }

        // Event index 6 selects the request-failure entry of ADV_AD_EVENT.
        ReportManager.getInstance().adsOnNewEventError(idValue, 6, errorCode, errorMessage, adzCode);
    }

    /**
     * Sends type 22 with priceType 1; reportSever adds the formatted price only when the price is
     * not empty.
     */
    public void reportPrice(String idValue, String price, String adzCode) {
        reportSever(idValue, 22, price, 1, adzCode);
    }

    public void reportShowAd(String idValue, String creativeIdApi, String adzCode) {
        reportShowAd(idValue, creativeIdApi, adzCode, null, false);
    }

    public void reportShowAd(String idValue, String creativeIdApi,
                             String adzCode, boolean canOnlineInstall) {
        reportShowAd(idValue, creativeIdApi, adzCode, null, canOnlineInstall);
    }

    public void reportShowAd(String idValue, String creativeIdApi,
                             String adzCode, HashMap<String, Object> onlineMap, boolean canOnlineInstall) {
        reportShowAd(idValue,creativeIdApi,adzCode,onlineMap,canOnlineInstall,"");
    }

    /**
     * Stores the extra fields for putAdVantaApiMessage, arms the completion flag, resets the click
     * state to false so exactly one click is reported as new, sends type 3 and keeps the creative
     * id for getCreativeId.
     */
    public void reportShowAd(String idValue, String creativeIdApi,
                             String adzCode, HashMap<String, Object> onlineMap, boolean canOnlineInstall, String reClickSsa) {
        if (!TextUtils.isEmpty(idValue) && null != onlineMap && !onlineMap.isEmpty()) {
            adVantaCreativeIdMap.put(idValue, onlineMap);
        }
        canReportVideoCompleted = true;
        clickMap.put(idValue, false);
        /*广告展示的事件上报*/reportSever(idValue, 3, 0, null, 0, creativeIdApi,
                adzCode, canOnlineInstall, 0, "", null, reClickSsa);
        saveCreativeId(adzCode, creativeIdApi);
    }

    /**
     * Reports at most one show failure per id until the next fill clears the flag, then sends type
     * 26 and the new event at index 7.
     */
    public void reportShowAdAdError(String idValue, int errorCode, String errorMessage,
                                    String adzCode) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        if (Boolean.TRUE.equals(reportShowFailMap.get(idValue))) {
            return;
        }
        reportShowFailMap.put(idValue, true);
        /*广告展示失败*/reportSever(idValue, 26, 0, adzCode, errorCode,
                errorMessage);
        ReportManager.getInstance().adsOnNewEventError(idValue, 7, errorCode, errorMessage, adzCode);
    }

    public void reportClickAd(String predictId, String creativeIdApi,
                              String adzCode) {
        reportClickAd(predictId, creativeIdApi, adzCode, null, false);
    }

    public void reportClickAd(String predictId, String creativeIdApi,
                              String adzCode, HashMap<String, Object> onlineMap, boolean canOnlineInstall) {
        // A click for an id that never had reportShowAd is dropped.
        if (!clickMap.containsKey(predictId)) {
            return;
        }
        Boolean isClick = clickMap.get(predictId);
        // A repeated click skips the server event and sends only the click new event with reClick
        // set to 1.
        if (isClick) {
            DAUAdmobChildConfig childConfig = getChildConfig(adzCode, predictId);
            if (childConfig == null) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + predictId);
            ReportManager.getInstance().adsOnNewEvent(3, childConfig, 1, creativeIdApi, canOnlineInstall, onlineMap);
            return;
        }
        // First click: marked before sending, so callbacks that follow count as repeats.
        clickMap.put(predictId, true);
        /*广告点击事件上报*/reportSever(predictId, 4, 0, null, 0, creativeIdApi,
                adzCode, canOnlineInstall, 0, "", onlineMap, "");
    }

    public void adsOnNewEvent(int evtIndex, DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall) {
        adsOnNewEvent(evtIndex, childConfig, creativeId, canOnlineInstall, null, "");
    }

    /**
     * Ids above 10000 are divided by 100 before the comparison: 52805 becomes 528 and matches,
     * while 528 matches as it is.
     */
    private boolean isApiAdsPlat(int platformId) {
        return (platformId > 10000 ? platformId / 100 : platformId) == 528;
    }

    /**
     * Index 2 (show) is routed by ad type; every other index goes to the six-argument overload.
     */
    public void adsOnNewEvent(int evtIndex, DAUAdmobChildConfig childConfig, String creativeId, boolean canOnlineInstall,
                       HashMap<String, Object> onlineMap, String reClickSsa) {
        if (evtIndex == 2) {
            if (childConfig.adzType == 0) {
                /*API 平台的 banner 展示由在线参数决定是否上报*/
                boolean isApiAds = isApiAdsPlat(childConfig.platformId);
                String reportIsShow = isApiAds
                        ? OnlineConfig.getOnlineConfigParams("can_report_api_banner_ad_show") : "0";
                // An API banner show is reported only when the online parameter is exactly "1".
                // Banners from other platforms produce no show event here.
                if (isApiAds && !TextUtils.isEmpty(reportIsShow) && TextUtils.equals(reportIsShow, "1")) {
                    adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, reClickSsa);
                }
            } else if (childConfig.adzType == 1 || (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2") || isVideoToInt(childConfig))) {
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall, reClickSsa);
            } else {
                adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, reClickSsa);
            }
        } else {
            adsOnNewEvent(evtIndex, childConfig, 0, creativeId, canOnlineInstall, onlineMap);
        }

    }


    private boolean isVideoToInt(DAUAdmobChildConfig childConfig) {
        return AdsPublicReportUtil.isVideoToInt(childConfig);
    }

    private boolean isIntToVideo(DAUAdmobChildConfig childConfig) {
        return AdsPublicReportUtil.isIntToVideo(childConfig);
    }

    /**
     * Only click (3), completion (5) and AD_EVENT_SHOW_TIMEOUT pass; any other index returns
     * without sending.
     */
    public void adsOnNewEvent(int evtIndex, DAUAdmobChildConfig childConfig, int isReClick, String creativeId,
                              boolean canOnlineInstall, HashMap<String, Object> onlineMap) {
        if (evtIndex != 3) {
            if (evtIndex != 5
                    && evtIndex != ReportConstant.AD_EVENT_SHOW_TIMEOUT) {
                return;
            }
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "admob");

        // Clicks carry the inline-install flag, the caller's extra fields, reClick and creative
        // id; the other accepted events carry only base params.
        if (evtIndex == 3) {
            if (isApiAdsPlat(childConfig.platformId)
                    || AdsUtil.getInstance().getRealPlatId(childConfig.platformId) == 998) {
                if (!AppUtil.isAmazonChannel()) {
                    map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
                }
            }
            if (null != onlineMap) {
                map.putAll(onlineMap);
            }
            map.put("reClick", isReClick);
            map.put("creative_id_sdk", creativeId);
            log(" dbt_ad_click creativeId: " + creativeId);
            map.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));

        } else {
            map.putAll(GameStatisticTracker.getInstance().buildBaseParams());
        }

        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[(evtIndex)], map,
                1, 4);
    }

    /**
     * The first parameter receives the idValue and forms the cache key with cfgAdzCode; the lookup
     * is non-main, so nothing is sent when neither that entry nor the error config is cached.
     */
    public void adsOnNewEventError(String adzCode, int evtIndex, int errorCode, String errorMsg, String cfgAdzCode) {
        DAUAdmobChildConfig childConfig = getChildConfig(cfgAdzCode, adzCode, false);
        if (childConfig == null) {
            log(" reportSever idValue : " + adzCode);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "admob");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.put("is_pplat", false);
        map.putAll(GameStatisticTracker.getInstance().buildBaseParams());
        AdEventReporter.reportEvent(ReportConstant.ADV_AD_EVENT[(evtIndex)], map,
                1, 4);
    }

    /**
     * These overloads pass 0, null, "", false for unused arguments; time 0 leaves out timing
     * fields and a null price leaves out price fields.
     */
    private void reportSever(String idValue, int type, String adzCode) {
        reportSever(idValue, type, 0, null, 0, "", adzCode, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int type, double time, String adzCode) {
        reportSever(idValue, type, time, null, 0, "", adzCode, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int type, String creativeIdApi, String adzCode) {
        reportSever(idValue, type, 0, null, 0, creativeIdApi, adzCode, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int type, String price, int priceType, String adzCode) {
        reportSever(idValue, type, 0, price, priceType, "", adzCode, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int type, double time, String adzCode, int errorCode, String errorMessage) {
        reportSever(idValue, type, time, null, 0, "", adzCode, false, errorCode, errorMessage, null, "");
    }

    /**
     * Builds the base map for the given type with ADMOB_SUB_PLAT and merges any stored extra
     * fields.
     */
    private HashMap<String, Object> getReportMap(DAUAdmobChildConfig childConfig, int upType) {
        HashMap<String, Object> reportMap = AdsPublicReportUtil.newAdsReportParamsMap(childConfig, upType,
                ADMOB_SUB_PLAT);
        putAdVantaApiMessage(childConfig, reportMap, upType);
        return reportMap;
    }

    private void putAdVantaApiMessage(@NonNull DAUAdmobChildConfig childConfig, @NonNull HashMap<String, Object> map,
                                      int upType) {
        // Applies only when creative ids may be reported for this type, never for fills (type 2),
        // and only for real platform id 998.
        if (AdsUtil.getInstance().canReportCreativeId(upType) && 2 != upType) {
            int realId = AdsUtil.getInstance().getRealPlatId(childConfig.platformId);
            if (realId == 998) {
                String resultStr = childConfig.virId;
                // The first comma-separated part of virId is the key, for example "abc,def" gives
                // "abc"; a virId of just "," yields no parts and is skipped.
                String[] resultId = resultStr.split(",");
                if (resultId.length >= 1) {
                    String adzId = resultId[0];
                    adzId = PriceFormatter.parseStringOr(adzId, "");
                    HashMap<String, Object> adVantaMap = adVantaCreativeIdMap.get(adzId);
                    if (null != adVantaMap) {
                        map.putAll(adVantaMap);
                        // The failure creative field is kept only for show reports.
                        if (3 != upType) {
                            map.remove("fail_advanta_creative_id");
                        }
                    }
                }
            }
        }
    }

    /**
     * Common path for all server events; type is the report type chosen by the callers (1 request,
     * 2 fill, 3 show, 4 click, 16 completion, 22 price, 23 request failure, 26 show failure).
     */
    private void reportSever(String idValue, int type, double time, String price, int priceType,
                             String creativeIdApi, String adzCode, boolean canOnlineInstall, int errorCode, String errorMessage,
                             HashMap<String, Object> onlineMap, String reClickSsa) {

        // Only type 1 refreshes the cache from DAUAdzManager; all other types read what the
        // request cached.
        DAUAdmobChildConfig childConfig = getChildConfig(adzCode, idValue, type == 1);
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }
        // A completion for a video shown as interstitial is not reported at all, not even as a new
        // event.
        if (type == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        // For banners on platforms passing isApiAdsPlat, the fill's creative id and install flag
        // are stored on the shared config object so that the later show can reuse them.
        if (type == 2
                && childConfig.adzType == 0
                && isApiAdsPlat(childConfig.platformId)) {
            childConfig.apiCreativeId = creativeIdApi;
            childConfig.canOnlineInstall = canOnlineInstall;
        }
        // The banner show takes the values stored at fill time and replaces the ones passed in.
        if (type == 3
                && childConfig.adzType == 0
                && isApiAdsPlat(childConfig.platformId)) {
            creativeIdApi = childConfig.apiCreativeId;
            canOnlineInstall = childConfig.canOnlineInstall;
        }
        if (type == 3) {
            // Any show on a platform matching isUnityPlat sets a persisted flag in shared
            // preferences.
            if (isUnityPlat(childConfig.platformId)) {
                SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
            }
        }

        HashMap<String, Object> reportMap = getReportMap(childConfig, type);
        if (type == 4
                && childConfig.adzType == 0) {
            // Banner clicks report the last click position recorded by BannerCantiner.
            reportMap.put("pos", BannerCantiner.lastClickPosition);
        }

        // Price fields need type 22, a non-empty price and a non-zero priceType.
        if(!TextUtils.isEmpty(price) && priceType !=0 && type == 22){
            reportMap.put("showPrice", PriceFormatter.formatPrice(price));
            reportMap.put("priceType", priceType);
            reportMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
        }

        // Milliseconds become seconds, negatives become -1 and values above limitTime become 300;
        // 4500 ms is reported as 4.5. A time of exactly 0 adds no timing fields.
        if (time != 0){
            double originTime = time / 1000;
            if (originTime < 0) {
                originTime = -1;
            }
            if (originTime > limitTime) {
                originTime = limitTime;
            }
            if (type == 2) {
                reportMap.put("fillTime", originTime);
            } else if (type == 23) {
                reportMap.put("backTime", originTime);
                reportMap.put("error_code", errorCode + "");
                reportMap.put("error_msg", errorMessage);
            }

        }

        if (type == 26) {
            reportMap.put("error_code", errorCode + "");
            reportMap.put("error_msg", errorMessage);
        }

        log(" upType : " + type + " adzType : " + childConfig.adzType + " idValue : "
                + idValue + " platformId:" + childConfig.platformId + " pPlatId "
                + childConfig.pPlatId + " adzId : " + childConfig.adzId);

        // Shows get game params; clicks and completions get default params.
        if (type == 3 || type == 4
                || type == 16) {
            if (type == 3) {
                reportMap.putAll(AdEventReporter2.getInstance().buildGameParams(childConfig.adzCode));
            } else {
                reportMap.putAll(AdEventReporter2.getInstance().buildDefaultParams());
            }
        }
        // A show stores its time in epoch seconds and its idValue for the close-time reports,
        // replacing any earlier unclosed show of the same kind.
        if (3 == type) {
            if (4 == childConfig.adzType) {
                log("Admob 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime",
                        String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType){
                log("Admob 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime",
                        String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }
            // A show cancels any pending show timeout for this ad code.
            removeShowTimeOut(AdsUtil.getInstance().getAdzCodeNum(childConfig.adzCode));
        }
        // creative_id is added only for platforms passing isApiAdsPlat.
        if (!TextUtils.isEmpty(creativeIdApi)) {
            if (isApiAdsPlat(childConfig.platformId)) {
                reportMap.put("creative_id", creativeIdApi);
            }
        }
        AdsUtil.getInstance().updateSceneAdzCode(reportMap, type, childConfig.adzCode);
        // 上报到服务端的统一入口
        if (type == 3) {
            // Shows go through reportAdEvent; every other type goes through sendAdEvent.
            AdEventReporter2.getInstance().reportAdEvent(reportMap);
        } else {
            AdEventReporter2.getInstance().sendAdEvent(reportMap);
        }
        // Completion maps to event index 5; other types shift down by one, so show (3) becomes 2
        // and click (4) becomes 3, and any other index is filtered out by adsOnNewEvent unless it
        // equals AD_EVENT_SHOW_TIMEOUT.
        if (16 == type) {
            ReportManager.getInstance().adsOnNewEvent(5, childConfig, "", canOnlineInstall);
        } else {
            ReportManager.getInstance().adsOnNewEvent(type - 1, childConfig, creativeIdApi, canOnlineInstall,
                    onlineMap, reClickSsa);
        }
        // Level statistics count interstitial shows and clicks (including videos shown as
        // interstitial, excluding interstitials played as video) and video completions.
        if(type == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            /*插屏展示数据上报*/
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }
        else if (type == 4  && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            /*插屏点击数据上报*/
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
        else if (type == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            /*视频完播数据上报*/
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        // If a price was saved before the show it is sent now as type 22; otherwise the idValue is
        // kept under adzId so that a price arriving later can be paired with this show.
        if (3 == type) {
            // 出价上报
            String priceReport = getShowPrice(childConfig.adzId);
            if (!TextUtils.isEmpty(priceReport)) {
                reportPrice(idValue, priceReport, adzCode);
            } else {
                saveShowIdValue(childConfig.adzId, idValue);
            }
        }

        // Shows and clicks are counted under the new-event adz code; other types use the config's
        // own code.
        String subAdzCode = childConfig.adzCode;
        if (type == 3 || type == 4) {
            subAdzCode = AdsPublicReportUtil.getNewEventAdzCode(childConfig);
        }

        // When the new-event code differs and has its own config, a temporary config carries that
        // code's limit, code, type and union type for counting.
        DAUAdmobChildConfig countConfig = childConfig;
        DAUAdzBaseConfig subConfig;
        if (!TextUtils.equals(subAdzCode, childConfig.adzCode)) {
            subConfig = DAUAdzManager.getInstance().getAdsConfig(subAdzCode);
            if (subConfig != null) {
                countConfig = new DAUAdmobChildConfig();
                countConfig.timesLimit = subConfig.timesLimit;
                countConfig.adzCode = subConfig.adzCode;
                countConfig.adzType = subConfig.adzType;
                countConfig.adzUnionType = subConfig.adzUnionType;
            }
        }

        // Counts only when the child config's adzUnionType is 1, timesLimit is set and not
        // "0,0,0,0", and the type is 1 to 4; adzType 1, code "INTER" and type 3 give key
        // "1_INTER_all_2".
        if (childConfig.adzUnionType == 1 && countConfig.timesLimit != null
                && !TextUtils.equals(countConfig.timesLimit, "0,0,0,0") &&
                (type == 1 || type == 2 || type == 3 || type == 4)) {
            /*广告的上报次数记录*/NumUtil.getInstance().setNumCount(
                    countConfig.adzType + "_" + subAdzCode + "_all_" + (type - 1));
        }
    }

    /**
     * Uses the same reduction as isApiAdsPlat for ids above 10000 before comparing.
     */
    private boolean isUnityPlat(int platfomId) {
        int realId = platfomId > 10000 ? platfomId / 100 :
                platfomId;
        return realId == 642 || realId == 244;
    }

    /*存储出价，用于对应展示价格*/
    public void saveShowPrice(String idValue, String priceStr) {
        // The first saved price for a key stays until getShowPrice empties it; later saves are
        // ignored meanwhile.
        if (!showPriceMap.containsKey(idValue) || TextUtils.isEmpty(showPriceMap.get(idValue))) {
            showPriceMap.put(idValue, priceStr);
        }
    }

    /*存储id价格，用于对应展示价格*/
    private void saveShowIdValue(String adzId, String idValue) {
        // Keeps the first unpaired idValue per adzId until getShowIdValue empties it.
        if (!showIdValueMap.containsKey(adzId) || TextUtils.isEmpty(showIdValueMap.get(adzId))) {
            showIdValueMap.put(adzId, idValue);
        }
    }
    
    /**
     * Negative durations, including the -1 for a missing show time, are dropped; durations above
     * 3600 seconds are capped before sending type 13 with itstCloseTime.
     */
    private void reportPlayTime(DAUAdmobChildConfig childConfig, long closeTime) {
        if (closeTime < 0) {
            return;
        }
        int switchLongTime = 3600;
        if (closeTime > switchLongTime) {
            closeTime = switchLongTime;
        }
        HashMap<String, Object> reportMap = getReportMap(childConfig, 13);
        reportMap.put("itstCloseTime", closeTime);
        AdsUtil.getInstance().updateSceneAdzCode(reportMap, 13, childConfig.adzCode);
        AdEventReporter2.getInstance().sendAdEvent(reportMap);
    }

    private void reportShowTimeOut(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> reportMap = getReportMap(childConfig, 24);
        AdsUtil.getInstance().updateSceneAdzCode(reportMap, 24, childConfig.adzCode);
        AdEventReporter2.getInstance().sendAdEvent(reportMap);
    }

    /**
     * Reports only when the stored show idValue equals this one; shown at 1000 s and closed at
     * 1045 s gives 45. On a mismatch the stored show is discarded.
     */
    private void reportVideoCloseTime(DAUAdmobChildConfig childConfig, String idValue) {
        String admobvideoShowId = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            admobvideoShowId = videoShowTimeMap.get("idValue");
        }

        if (TextUtils.isEmpty(admobvideoShowId) ||
                !TextUtils.equals(admobvideoShowId, idValue)) {
            videoShowTimeMap.clear();
            return;
        }
        String videoShowTimeString = "";
        long videoCloseTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            videoShowTimeString = videoShowTimeMap.get("videoShowTime");
            videoCloseTime = (System.currentTimeMillis() / 1000) - PriceFormatter.parseLong(
                    videoShowTimeString, 0);
            videoShowTimeMap.clear();
        }
        reportPlayTime(childConfig, videoCloseTime);
    }

    /**
     * The second parameter is compared with the stored show idValue, and reportCloseAd passes the
     * idValue; on a mismatch the stored show is discarded.
     */
    private void reportInterCloseTime(DAUAdmobChildConfig childConfig, String adzCode) {
        String admobInterShowId = "";
        if (interShowTimeMap.containsKey("idValue")) {
            admobInterShowId = interShowTimeMap.get("idValue");
        }

        if (TextUtils.isEmpty(admobInterShowId) ||
                !TextUtils.equals(admobInterShowId, adzCode)) {
            interShowTimeMap.clear();
            return;
        }
        String interShowTimeString = "";
        long interCloseTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            interShowTimeString = interShowTimeMap.get("interShowTime");
            interCloseTime = (System.currentTimeMillis() / 1000) - PriceFormatter.parseLong(interShowTimeString, 0);
            interShowTimeMap.clear();
        }
        reportPlayTime(childConfig, interCloseTime);
    }

    /*关闭广告的事件上报*/
    public void reportCloseAd(String idValue, String adsCode) {
        // Uses the non-main lookup, so a close for an id never requested finds only the error
        // config or nothing.
        DAUAdmobChildConfig childConfig = getChildConfig(adsCode, idValue, false);
        if (childConfig == null) {
            return;
        }
        // Interstitials report close time and then either completion (when played as video) or
        // insert_close; videos report close time and insert_close only when shown as interstitial;
        // type 2 sends insert_close only for codes starting with "SPLASH2".
        if (childConfig.adzType == 1) {
            reportInterCloseTime(childConfig, idValue);
            if (isIntToVideo(childConfig)) {
                reportVideoCompleted(idValue, adsCode);
            } else {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (childConfig.adzType == 4) {
            reportVideoCloseTime(childConfig, idValue);
            if (isVideoToInt(childConfig)) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if(childConfig.adzType == 2) {
            if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        }
    }

    /*播放完成的事件上报*/
    public void reportVideoCompleted(String idValue, String creativeIdApi, String adzCode) {
        // Clearing the flag before reporting makes later calls return until the next reportShowAd.
        if (canReportVideoCompleted) {
            canReportVideoCompleted = false;
            reportSever(idValue, 16, 0, null, 0, creativeIdApi,
                    adzCode, false, 0, "", null, "");
        }
    }

    /*播放完成的事件上报*/
    public void reportVideoCompleted(String idValue, String adzCode) {
        if (canReportVideoCompleted) {
            canReportVideoCompleted = false;
            // Uses the short overload, so no creative id is sent with this completion.
            reportSever(idValue, 16, adzCode);
        }
    }

    /**
     * Every message gets the TAG prefix and is written through DAULogger's debug-only logging.
     */
    private void log(String log) {
        DAULogger.LogDByDebug(TAG + log);
    }

}
