/*
 * Filters and enriches in-game analytics events before they are reported, through one lazily
 * created instance. trackEvent is the entry point. UI, element and game_behavior events only get a
 * sampling verdict, which compares a per-user ratio stored once in SharedPreferences against
 * thresholds from OnlineConfig. Every other event updates persisted play counters, the current
 * game, mode and level, the video name and the mode difficulty. It also notifies
 * InterstitialCoolDown, gains recent network status for selected events and, when SampleGate
 * allows, may become the cached last event unless a fixed list or the online filter excludes it.
 * Apart from instance and modeLevelName, fields are unsynchronized.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏事件统计上报器
 * 用于统一上报游戏内的各类事件，支持事件采样、过滤和参数增强
 */
public class GameStatisticTracker {
    /** 当前用户的采样比例值 */
    private int appUserRatio = 0;
    /** 当前游戏模式难度等级 */
    private int modeLevel = -1;

    /**
     * Written only when a game_start event arrives, from its mode_level_name parameter;
     * getModeLevelName turns a null here into an empty string.
     */
    private volatile String modeLevelName = "";

    /** 上一次事件过滤列表的原始字符串，用于缓存判断是否需要重新解析 */
    private String lastFilterString = "";

    /** 当前游戏名称 */
    private String gameName;
    /** 当前游戏模式名称 */
    private String modeName;
    /** 当前游戏模式关卡等级 */
    private int modeDifficulty;
    /** 最近一次上报的事件名称 */
    private String lastEvent;
    /** 最近一次上报事件的参数缓存 */
    private HashMap<String, Object> eventParams;
    /** 最近一次视频事件中的视频名称 */
    private String videoName;

    /**
     * Replaced as a whole by setProperties. getProperties hands out this same map, so callers see
     * later replacements and can modify it.
     */
    private final HashMap<String, Object> properties = new HashMap<>(4);

    /**
     * cacheEvent never stores events from this list, payEvents, adEvents or appEvents as the last
     * event.
     */
    private final List<String> gameEvents = Arrays.asList(
            "gaming",
            "mode_gaming",
            "level_gaming",
            "app_run",
            "ui_open",
            "ui_close",
            "element_use",
            "game_background"
    );
    /**
     * For these events, updateVideoName overwrites videoName from the video_name parameter.
     */
    private final List<String> videoEvents = Arrays.asList(
            "video_show",
            "video_click",
            "video_play",
            "video_success",
            "video_unable",
            "video_noAds",
            "video_fail"
    );
    private final List<String> payEvents = Arrays.asList(
            "pay_show",
            "pay_click",
            "pay_success",
            "pay_fail",
            "resume_request",
            "resume_success",
            "subscriptions_cancel",
            "subscriptions_over",
            "subscriptions_renew"
    );
    private final List<String> adEvents = Arrays.asList(
            "dbt_ad_request",
            "ads_revenue",
            "dbt_ad_success",
            "dbt_ad_showTimeOut",
            "ad_success_duration",
            "dbt_ad_ApiAutoJumpTrack",
            "inters_show_level",
            "inters_click_level",
            "video_click_level",
            "Insertads_all",
            "Insertads_select",
            "Insertads_show",
            "Insertads_nonet",
            "Insertads_nonet_permission",
            "stay_ad",
            "stay_ads_show",
            "stay_ads_click",
            "stay_ads_destory",
            "stay_receiver",
            "stay_service",
            "staty_activity",
            "stay_permission"
    );
    private final List<String> appEvents = Arrays.asList(
            "app_open",
            "start_act",
            "game_act",
            "app_home",
            "app_run_level",
            "app_close",
            "app_foreground",
            "app_background",
            "start_act_exception",
            "dbt_performance",
            "app_permisssion_agree",
            "get_config",
            "ads_revenue",
            "ads_user_value"
    );
    /**
     * Only these events receive recent_net_status and recent_net_bizname in attachNetStatus.
     */
    private final List<String> reportEvents = Arrays.asList(
            "app_open",
            "insert_select",
            "insert_show",
            "insert_close",
            "video_click",
            "video_play",
            "video_success",
            "video_fail",
            "dbt_ad_showError",
            "dbt_ad_showTimeOut",
            "click_ad_cover_view",
            "terminate_ad_activity",
            "block_auto_popup_ad",
            "report_exception_vc_activity",
            "max_init_event",
            "app_exception",
            "user_feedback",
            "ad_game_reward"
    );

    /**
     * Stays null until OnlineConfig supplies a non-empty last_event_filter. It holds trimmed
     * names, so "a, b" filters both "a" and "b".
     */
    private List<String> filterEvents;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile GameStatisticTracker instance;

    /**
     * Filled lazily by getMainGameName; it stays null if the lookup throws, so the next call tries
     * again.
     */
    private String mainGameName;

    /**
     * 私有构造函数，初始化时加载在线事件过滤配置
     */
    private GameStatisticTracker() {
        loadLastEventFilter();
    }

    /**
     * 更新视频事件的视频名称信息
     * @param event 事件名称
     * @param params 事件参数
     */
    private void updateVideoName(String event, HashMap<String, Object> params) {
        if (videoEvents.contains(event)) {
            videoName = PriceFormatter.parseStringOr(params.get("video_name"), null);
        }
    }

    private void updateModeLevelName(String event, HashMap<String, Object> params) {
        if ("game_start".equals(event)) {
            modeLevelName = PriceFormatter.parseStringOr(params.get("mode_level_name"), "");
        }
    }

    /**
     * 更新游戏难度
     * @param event 事件名称
     * @param params 事件参数
     */
    private void updateModeDifficulty(String event, HashMap<String, Object> params) {
        // Writes modeLevel, which getModeDifficulty returns. The field named modeDifficulty is the
        // level set in trackEvent and returned by getModeLevel. A missing or unparsable
        // mode_difficulty becomes -1 through the default passed to parseInt.
        if ("start".equals(event)
                || "mode_start".equals(event)
                || "game_start".equals(event)
                || "game_continue".equals(event)) {
            modeLevel = PriceFormatter.parseInt(params.get("mode_difficulty"), -1);
        }
    }

    /**
     * 从在线参数 (OnlineConfig) 读取并缓存 last_event_filter 参数
     * 仅当配置值发生变化时才重新解析
     */
    private void loadLastEventFilter() {
        String filterStr = OnlineConfig.getOnlineConfigParams("last_event_filter");
        // A missing or empty value keeps the previous list, and an unchanged string skips
        // re-parsing. lastFilterString moves only after the new list is built.
        if (!TextUtils.isEmpty(filterStr) && !filterStr.equals(lastFilterString) && !TextUtils.isEmpty(filterStr)) {
            try {
                String[] split = filterStr.split(",");
                List<String> list = new ArrayList<>(Arrays.asList(split));
                for (int i = 0; i < list.size(); i++) {
                    // Trims each entry so spaces around commas do not stop a match: " ui_a , ui_b"
                    // gives [ui_a, ui_b].
                    list.set(i,list.get(i).trim());
                }
                filterEvents = list;
                lastFilterString = filterStr;
                Logger.LogD("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + filterEvents.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static GameStatisticTracker getInstance() {
        if (instance == null) {
            synchronized (GameStatisticTracker.class) {
                if (instance == null) {
                    instance = new GameStatisticTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 给关键事件附加最近网络请求状态信息
     * @param event 事件名称
     * @param params 事件参数，方法内会写入 recent_net_status 和 recent_net_bizname
     */
    private void attachNetStatus(String event, HashMap<String, Object> params) {
        // Adds to the caller's map in place. It does nothing when Volley has no recent request
        // record or the event is not in reportEvents.
        RequestStatusRecord.RecentStatus recentStatus = Volley.getRecentRequestInfo();
        if (recentStatus == null) {
            return;
        }
        if (!reportEvents.contains(event)) {
            return;
        }
        params.put("recent_net_status", recentStatus.getRequestSuccess());
        params.put("recent_net_bizname", recentStatus.getBizName());
    }

    /**
     * 缓存当前事件
     * 不缓存 gameEvents、payEvents、adEvents、appEvents 中的事件及在线过滤列表中的事件
     * @param event 事件名称
     * @param params 事件参数
     */
    private void cacheEvent(String event, HashMap<String, Object> params) {
        // app_home and app_run refresh the filter list here, yet both belong to the excluded lists
        // below, so they never become the last event themselves.
        if ("app_home".equals(event) || "app_run".equals(event)) {
            loadLastEventFilter();
        }
        if (gameEvents.contains(event) || payEvents.contains(event)
                || adEvents.contains(event) || appEvents.contains(event)) {
            return;
        }
        if (filterEvents != null && filterEvents.contains(event)) {
            Logger.LogD("COM-StatisticFilter", "current event is filter by online filter, event = " + event);
            return;
        }
        this.lastEvent = event;
        // Keeps a reference to the caller's map rather than a copy, so changes the caller makes
        // afterwards show through getEventParams.
        this.eventParams = params;
    }

    private void logDebug(String msg) {
        Logger.LogD("COM-StatisticFilter", msg);
    }

    /**
     * Reads the counter stored under the event key in the GAME_PARAM tag, and increments and saves
     * it only when isStart is true. With 4 stored, a start call saves and returns 5, while a
     * non-start call returns 4 and writes nothing.
     */
    private int countEvent(String event, boolean isStart) {
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", event, 0);
        if (isStart) {
            count++;
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", event, count);
        }
        logDebug(event + " count:" + count);
        return count;
    }

    /**
     * Falls back to "undefine" for an empty game or mode name; mode_level is taken from
     * modeDifficulty, not modeLevel.
     */
    public HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> baseParams = new HashMap<>();
        if (!TextUtils.isEmpty(gameName)) {
            baseParams.put("game_name", gameName);
        } else {
            baseParams.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(modeName)) {
            baseParams.put("mode_name", modeName);
        } else {
            baseParams.put("mode_name", "undefine");
        }
        baseParams.put("mode_level", modeDifficulty);
        return baseParams;
    }

    /**
     * 判断当前用户是否命中游戏行为采样
     * 根据用户采样比例和在线配置的 GameBehaviorRatio 判断是否上报 game_behavior 事件
     * @return 返回 true 表示可以上报游戏行为事件
     */
    public boolean isGameBehaviorSampled() {
        int mRatio = getUserRatio();
        int gameBehaviorRatio = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("GameBehaviorRatio"), 0);
        logDebug("GameBehaviorRatio,mRatio:" + mRatio + ",GameBehaviorRatio:" + gameBehaviorRatio);
        // A threshold of 0 turns sampling off, and a missing or unparsable value also parses to 0
        // here. Otherwise a user ratio of 25 passes a threshold of 30, and 31 does not.
        if (gameBehaviorRatio == 0) {
            return false;
        }
        return mRatio <= gameBehaviorRatio;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    /**
     *
     * @return 是否当前广告发送上报
     */
    public boolean isAdReportSampled() {
        // Same rule as isGameBehaviorSampled, using the AdReportRatio threshold.
        int mRatio = getUserRatio();
        int adViewSucRatio = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("AdReportRatio"), 0);
        logDebug("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + adViewSucRatio);
        if (adViewSucRatio == 0) {
            return false;
        }
        return mRatio <= adViewSucRatio;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * 上报游戏事件
     * 根据事件类型自动处理事件计数、参数增强和事件缓存
     * @param event 事件名称
     * @param params 事件参数
     * @param tags 事件标识
     * @return true：不过滤，可以上报; false:事件被过滤
     */
    public boolean trackEvent(String event, HashMap<String, Object> params, int... tags) {
        // These events return only the sampling verdict and skip every counter, state update and
        // the cache. All other events end by returning true.
        if (event.equals("ui_open") || event.equals("ui_close") || event.equals("element_use")){
            return isUiSampled();
        } else if ("game_behavior".equals(event)) {
            return isGameBehaviorSampled();
        }
        if (event.equals("start") || event.equals("gaming")) {
            // String.valueOf turns a missing game_name into the text "null", which then serves as
            // the counter key and the stored game name.
            String curGameName = String.valueOf(params.get("game_name"));
            boolean isStart = event.equals("start");
            params.put("total_count", countEvent(curGameName, isStart));
            if (isStart) {
                // Switching to a different game clears the mode name and level; the very first
                // start, with gameName still null, clears nothing.
                if (gameName != null && !gameName.equals(curGameName)) {
                    modeName = "";
                    modeDifficulty = 0;
                }
                gameName = curGameName;
            }
        }

        if (event.equals("mode_start") || event.equals("mode_gaming")) {
            String curGameName = String.valueOf(params.get("game_name"));
            String curModeName = String.valueOf(params.get("mode_name"));
            // Builds keys like "golf_pro" from game golf and mode pro. Only an empty game_name
            // string yields the empty key, since String.valueOf of null is never empty.
            String eventId = TextUtils.isEmpty(curGameName) ? "" : curGameName + "_" + curModeName;
            boolean isStart = event.equals("mode_start");
            params.put("total_count", countEvent(eventId, isStart));
            if (isStart) {
                if (modeName != null && !modeName.equals(curModeName)) {
                    modeDifficulty = 0;
                }
                gameName = curGameName;
                modeName = curModeName;
            }
        }

        if (event.equals("game_start") || event.equals("level_gaming")
                || event.equals("game_continue")) {
            String curGameName = String.valueOf(params.get("game_name"));
            String curModeName = String.valueOf(params.get("mode_name"));
            int level = PriceFormatter.parseInt(params.get("mode_level"), 0);
            // Joins the non-empty parts with the level: game golf, mode pro and level 3 give
            // "golf_pro_3", and an empty game name gives "pro_3". Only game_start increments the
            // counter; game_continue updates the current state without counting.
            String eventId = (TextUtils.isEmpty(curGameName) ? "" : curGameName + "_")
                    + (TextUtils.isEmpty(curModeName) ? "" : curModeName + "_") + level;
            params.put("total_count", countEvent(eventId, event.equals("game_start")));
            if (event.equals("game_start")
                    || event.equals("game_continue")) {
                gameName = curGameName;
                modeName = curModeName;
                modeDifficulty = level;
            }
        }

        //记录视频信息
        updateVideoName(event, params);
        //记录模式难度
        updateModeDifficulty(event, params);
        // Every event that reaches this point is passed on here, whether or not it is later
        // cached.
        InterstitialCoolDown.getInstance().recordEvent(event);
        updateModeLevelName(event, params);

        //附加最近网络请求状态
        attachNetStatus(event, params);
        //记录事件
        boolean doCache = SampleGate.isSampled(1, tags);
        if (doCache) {
            cacheEvent(event, params);
        }
        return true;
    }

    public String getModeLevelName() {
        return modeLevelName == null ? "" : modeLevelName;
    }

    public HashMap<String, Object> getEventParams() {
        return eventParams;
    }

    public int getModeDifficulty() {
        return modeLevel;
    }

    public void setProperties(String properties) {
        // Clears first, so an empty string, "{}" or JSON that fails to parse all leave the map
        // empty instead of keeping old values.
        this.properties.clear();

        if (!TextUtils.isEmpty(properties) && !"{}".equals(properties)) {
            try {
                Gson gson = new Gson();
                // Gson maps JSON numbers in a Map<String, Object> to Double, so a value of 3 comes
                // back as 3.0.
                Map<String, Object> map = gson.fromJson(properties, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (map != null && !map.isEmpty()) {
                    this.properties.putAll(map);
                }
            } catch (Exception e) {
                logDebug("parse properties failed, properties: " + properties);
            }
        }
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public int getModeLevel() {
        return modeDifficulty;
    }

    public String getGameName() {
        return gameName;
    }

    public String getModeName() {
        return modeName;
    }

    /**
     * 判断UI和element事件是否命中采样
     * 根据用户采样比例和在线配置的 UIAndElementRatio 判断
     * @return 返回 true 表示可以上报UI/element事件
     */
    public boolean isUiSampled() {
        int mRatio = getUserRatio();
        int uiElementRatio = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("UIAndElementRatio"), 0);
        logDebug("UIAndElementFilter,mRatio:" + mRatio + ",UIAndElementRatio:" + uiElementRatio);
        if (uiElementRatio == 0) {
            return false;
        }
        return mRatio <= uiElementRatio;
    }

    /**
     * 获取当前用户采样比例值（范围1-100）
     * 首次调用时随机生成并持久化，保证同一用户始终采样一致
     * @return 用户采样比例值
     */
    public int getUserRatio() {
        // 0 means not loaded yet. The value comes from the app_user_ratio preference or, if none
        // is stored, from DisplayUtils.randomInt(1, 100). That value is then saved, so the same
        // user keeps the same ratio across launches.
        if (appUserRatio == 0) {
            appUserRatio = SharedPreferencesUtil.getInstance().getInt(AppContextProvider.getContext(), "app_user_ratio", 0);
            if (appUserRatio == 0) {
                appUserRatio = DisplayUtils.randomInt(1, 100);
                SharedPreferencesUtil.getInstance().setInt(AppContextProvider.getContext(), "app_user_ratio", this.appUserRatio);
            }
        }
        return appUserRatio;
    }

    public String getMainGameName() {
        if (mainGameName == null) {
            try {
                ApplicationInfo appInfo = AppInfoCache.getAppInfo(AppContextProvider.getContext());
                // A missing MAIN_GAME_NAME meta-data entry gives an empty string, which is cached;
                // only an exception leaves the field null.
                mainGameName = appInfo.metaData.get("MAIN_GAME_NAME") == null ? "" : PriceFormatter.parseStringOr(appInfo.metaData.get("MAIN_GAME_NAME"), "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mainGameName;
    }
}
