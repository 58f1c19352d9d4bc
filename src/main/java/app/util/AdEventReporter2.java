/*
 * Filters ad event maps and uploads the ones that pass. sendAdEvent first asks shouldSkipReport
 * whether to drop the event. Events that are kept run two hooks, each only when mediationType is
 * 0: reportPlatformEvent for upType 3 and handleRewardReport for upType 4. The event then gets
 * upVer added, is turned into JSON and is handed to EventUploader under ads_up_event. configCache
 * keeps every online config key that has been read for the life of the singleton, so later changes
 * to an already-read key are not picked up.
 */
package app.util;

import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.jh.utils.ActivityManagerUtil;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.ExceptionDisplayHelper;
import com.jh.utils.GsonInstance;
import com.jh.utils.UserSegmentHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdEventReporter2 {
    private static volatile AdEventReporter2 instance;
    /**
     * -1 means not yet loaded. shouldSkipReport reads ads_up_newevent once, and the value is kept
     * for the whole process because the field is static. Any nonzero value drops every event that
     * reaches that check.
     */
    private static int newEventFlag = -1;

    /**
     * Read once in the constructor. When true, every event is dropped before any config is
     * consulted.
     */
    private volatile boolean isBuildTest = false;
    /**
     * Maps each config key to its value, or to the marker invalidValue when the config was empty,
     * so empty results are not fetched again.
     */
    private final ConcurrentHashMap<String, String> configCache = new ConcurrentHashMap<>();  // 线程安全的配置缓存

    private AdEventReporter2() {
        isBuildTest = ConstantReader.getAdsContantValueBool("IsBuildTest", false);
    }

    /**
     * Returns true to drop the event. The checks run in order: build-test mode, appId 999999,
     * missing adzId, nonzero newEventFlag. After that, an event with no upType is kept; otherwise
     * upType is matched against the global list and then against its ad type's list.
     * triggerReportAdsEvent runs before all checks, so it also sees dropped events.
     */
    private boolean shouldSkipReport(HashMap<String, Object> hasMap) {
        ActivityManagerUtil.getInstance().triggerReportAdsEvent(hasMap);
        if (isBuildTest) {
            DAULogger.LogDByDebug("reportEventSever 自动化测试不上报数据 hasMap " + hasMap);
            return true;
        }

        String appId = PriceFormatter.parseStringOr(hasMap.get("appId"), "");
        if (TextUtils.equals("999999", appId)) {
            DAULogger.LogDByDebug("reportEventSever id 999999 不上报数据 " + hasMap);
            return true;
        }

        if (TextUtils.isEmpty(PriceFormatter.parseStringOr(hasMap.get("adzId"), ""))) {
            return true;
        }

        // 初始化 newEventFlag 配置
        if (newEventFlag == -1) {
            // A missing or unparsable value parses to 0, which lets reporting continue.
            int type = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("ads_up_newevent"), 0);
            newEventFlag = type;
        }
        if (newEventFlag != 0) {
            return true;
        }

        String upType = PriceFormatter.parseStringOr(hasMap.get("upType"), "");
        if (TextUtils.isEmpty(upType)) {
            return false;
        }

        // 检查全局配置的不上报类型列表
        String configAllTypes = getConfigValue("ad_message_report");
        String allTypesValues = PriceFormatter.parseStringOr(configAllTypes, "");
        if (!TextUtils.isEmpty(allTypesValues)) {
            // Each comma-separated item must match exactly, with no trimming. With the list "5,7",
            // upType 7 is dropped; with "5, 7" the item " 7" never matches.
            String[] parts = allTypesValues.split(",");
            for (String value : parts) {
                if (TextUtils.equals(upType, value)) {
                    return true;
                }
            }
        }

        // 解析广告类型和检查特定广告类型的不上报类型列表
        int adType = PriceFormatter.parseInt(hasMap.get("adzType"), -1);
        // upType 20 takes its ad type from timeType instead of adzType: 1 maps to 1, 2 to 0 and 3
        // to 4. Any other timeType keeps the event without checking a type list.
        if (TextUtils.equals(upType, "20")) {
            int gamePlayType = PriceFormatter.parseInt(hasMap.get("timeType"), -1);
            if (gamePlayType == 1) {
                adType = 1;
            } else if (gamePlayType == 2) {
                adType = 0;
            } else if (gamePlayType == 3) {
                adType = 4;
            } else {
                return false;
            }
        }

        // A missing or unparsable adzType gives -1, which keeps the event.
        if (adType < 0) {
            return false;
        }

        String key = "";
        switch (adType) {
            case 7:
                key = "icon_ad_message_report";
                break;
            case 4:
                key = "rv_ad_message_report";
                break;
            case 1:
                key = "int_ad_message_report";
                break;
            case 2:
                key = "sp_ad_message_report";
                break;
            case 0:
                key = "banner_ad_message_report";
                break;
            case 3:
                key = "native_ad_message_report";
                break;
        }

        // Ad types with no key, such as 5 or 6, keep the event.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // 检查特定广告类型的上报黑名单
        String configStr = getConfigValue(key);
        String value = PriceFormatter.parseStringOr(configStr, "");
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            for (String part : parts) {
                if (TextUtils.equals(upType, part)) {
                    return true;
                }
            }
        }

        // Logs only events that will be uploaded, because every drop path has already returned.
        if (AdsTestUtils.getInstance().isOpenAdsTest){
            DAULogger.LogDByDebug("reportEventSever " + hasMap);
        }

        return false;
    }

    /**
     * 从缓存或配置中获取配置值
     */
    private String getConfigValue(String key) {
        // Reads configCache first and calls OnlineConfig only on a miss, then caches the result
        // either way.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cachedValue = configCache.get(key);
        if (!TextUtils.isEmpty(cachedValue)) {
            return TextUtils.equals("invalidValue", cachedValue) ? "" : cachedValue;
        }

        String configStr = OnlineConfig.getOnlineConfigParams(key);
        if (TextUtils.isEmpty(configStr)) {
            // The marker is stored instead of an empty string because the hit test above treats an
            // empty string as a miss.
            configCache.put(key, "invalidValue");
            return "";
        } else {
            configCache.put(key, configStr);
        }
        return configStr;
    }

    /**
     * 处理插屏和激励视频相关的特殊上报
     */
    private void handleRewardReport(HashMap<String, Object> hasMap) {
        // Only upType 4 with mediationType 0 does anything here: adzType 1 calls recordVideoEnd
        // and adzType 4 calls recordSkip. A missing upType parses to 0 and does nothing.
        int upType = PriceFormatter.parseInt(hasMap.get("upType"), 0);
        int adType = PriceFormatter.parseInt(hasMap.get("adzType"), -1);
        int mediationType = PriceFormatter.parseInt(hasMap.get("mediationType"), 0);
        if (upType == 4 && mediationType == 0) {
            if (adType == 1) {
                InterstitialCoolDown.getInstance().recordVideoEnd();
            } else if (adType == 4) {
                InterstitialCoolDown.getInstance().recordSkip();
            }
        }
    }


    public static AdEventReporter2 getInstance() {
        // Double-checked locking on a volatile field builds exactly one instance and publishes it
        // fully to other threads.
        if (instance == null) {
            synchronized (AdEventReporter2.class) {
                if (instance == null) {
                    instance = new AdEventReporter2();
                }
            }
        }
        return instance;
    }

    /**
     * 上报平台广告的特殊事件
     */
    private void reportPlatformEvent(HashMap<String, Object> hasMap) {
        int upType = PriceFormatter.parseInt(hasMap.get("upType"), 0);
        int adType = PriceFormatter.parseInt(hasMap.get("adzType"), -1);
        int mediationType = PriceFormatter.parseInt(hasMap.get("mediationType"), 0);

        // Only upType 3 with mediationType 0 and adzType 1 or 4 does anything here. It records the
        // event in AdQualityStore with adzPlat (-1 if absent) and passes the map to
        // ExceptionDisplayHelper.
        if (upType == 3 && mediationType == 0) {
            if (adType == 1 || adType == 4) {
                int platType = PriceFormatter.parseInt(hasMap.get("adzPlat"), -1);
                AdQualityStore.getInstance().recordEventSafely(platType, adType, 0);
                ExceptionDisplayHelper.getInstance().setReportParam(hasMap);
            }
        }
    }

    public void trackEvent(String event, HashMap<String, Object> params,int ...cases){
        // Forwards the event as is, without going through shouldSkipReport. click_ad_cover_view
        // also adds custom user type 3.
        AdEventReporter.reportEvent(event,params,cases);

        if (TextUtils.equals("click_ad_cover_view",event)){
            UserSegmentHelper.addCustomUserType(3);
        }

    }

    public void reportAdEvent(HashMap<String, Object> hasMap) {
        // onReportFinished runs even when sendAdEvent dropped the event.
        sendAdEvent(hasMap);
        EventUploader.onReportFinished();
    }


    // 构建默认参数
    public HashMap<String, Object> buildEventParams(String preAdsScene) {
        HashMap<String, Object> params = buildDefaultParams();
        // A null or empty scene returns the base params unchanged. The SPLASH2 match is
        // case-sensitive.
        if (TextUtils.isEmpty(preAdsScene)) {
            return params;
        }
        if (preAdsScene.equals("SPLASH2")) {
            params.put("game_name", "home");
        }
        return params;
    }

    // 构建游戏统计参数
    public HashMap<String, Object> buildGameParams(String preAdsScene) {
        HashMap<String, Object> params = GameStatisticTracker.getInstance().buildBaseParams();
        if (TextUtils.isEmpty(preAdsScene)) {
            return params;
        }
        // For SPLASH2, game_name and deputy_game_name both become home. Any other non-empty scene
        // takes deputy_game_name from the tracker's current game name and leaves game_name
        // untouched.
        if (preAdsScene.equals("SPLASH2")) {
            params.put("main_game_name", GameStatisticTracker.getInstance().getMainGameName());
            params.put("game_name", "home");
            params.put("deputy_game_name", "home");
        } else {
            params.put("main_game_name", GameStatisticTracker.getInstance().getMainGameName());
            String gameName = GameStatisticTracker.getInstance().getGameName();
            params.put("deputy_game_name", gameName);
        }
        return params;
    }

    public HashMap<String, Object> buildDefaultParams() {
        return GameStatisticTracker.getInstance().buildBaseParams();
    }

    /**
     * 上报广告事件
     */
    public void sendAdEvent(HashMap<String, Object> hasMap) {
        // 检查是否需要跳过上报
        if (shouldSkipReport(hasMap)) {
            // A dropped event also skips both hooks, not just the upload.
            return;
        }

        // 处理平台特殊事件
        reportPlatformEvent(hasMap);

        // 处理插屏和激励视频特殊事件
        handleRewardReport(hasMap);

        // 添加版本标识
        hasMap.put("upVer", "4.0");

        // 转JSON并上报
        String json = GsonInstance.toJson(hasMap);
        // The caller's map is changed in place and now also holds upVer. The JSON carries every
        // key present at this point.
        EventUploader.upload("ads_up_event", json);
    }
}
