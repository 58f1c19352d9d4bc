package com.jh.report;

import android.text.TextUtils;

import app.util.AdEventReporter;
import app.util.ShowAdsManager;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;

/**
 * The parameter maps the ad reports start from: the server report (ads_up_event) of a slot or of a
 * mediated child unit, and the analytics event of either; and the slot switch facts the reports
 * depend on (an interstitial served by the video slot or the other way round, the code the game
 * asked for).
 */
public class AdsPublicReportUtil {

    /**
     * The server report of a mediated child unit; subPlat names the mediation (2 AdMob, 3 MAX).
     */
    public static HashMap<String, Object> newAdsReportParamsMap(DAUAdmobChildConfig childConfig, int upType, int subPlat) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", childConfig.adzType);
        map.put("adzId", childConfig.adzId);
        map.put("adzCode", childConfig.adzCode);
        map.put("platformId", childConfig.platformId);
        map.put("pPlatId", childConfig.pPlatId);
        map.put("adzPlat", childConfig.adzPlat);
        map.put("adIdVals", childConfig.virId);
        putRota(map, childConfig.setId, childConfig.flowGroupId, childConfig.rotaId, childConfig.adzReserved,
                childConfig.setReserved, childConfig.flowGroupReserved, childConfig.rotaReserved);
        map.put("upType", upType);
        map.put("isSubPlat", subPlat);
        addAdsCommonParams(map);
        return map;
    }

    /**
     * The server report of a slot served by a mediation SDK as a whole; the caller adds the
     * platform and the upType.
     */
    public static HashMap<String, Object> newMediationAdsReportParamsMap(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", config.adzType);
        map.put("adzId", config.adzId);
        map.put("adzCode", config.adzCode);
        map.put("adIdVals", config.adzUnionIdVals);
        putRota(map, config.setId, config.flowGroupId, config.rotaId, config.adzReserved, config.setReserved,
                config.flowGroupReserved, config.rotaReserved);
        addAdsCommonParams(map);
        return map;
    }

    public static HashMap<String, Object> newEventParamsMap(DAUAdmobChildConfig childConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzCode", childConfig.adzCode);
        map.put("adz_type", childConfig.adzType);
        map.put("adzId", childConfig.adzId);
        map.put("platId", childConfig.platformId);
        map.put("pPlatId", childConfig.pPlatId);
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    public static HashMap<String, Object> newMediationEventReportParamsMap(DAUAdzBaseConfig config, int platId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzCode", config.adzCode);
        map.put("adz_type", config.adzType);
        map.put("adzId", config.adzId);
        map.put("platId", platId);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);
        return map;
    }

    public static void addAdsCommonParams(HashMap<String, Object> map) {
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("cfgVer", DAUAdzManager.getInstance().cfgVer);
    }

    /**
     * The code the game asked for: while a shared show is open, the slot that served stands in
     * for it.
     */
    public static String getNewEventAdzCode(DAUAdmobChildConfig childConfig) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(childConfig.adzCode);
    }

    public static boolean isVideoToInt(DAUAdmobChildConfig childConfig) {
        return ShowAdsManager.getInstance().isVideoToInterstitialPair(childConfig.adzCode);
    }

    public static boolean isIntToVideo(DAUAdmobChildConfig childConfig) {
        return ShowAdsManager.getInstance().isInterstitialToVideoPair(childConfig.adzCode);
    }

    /**
     * Counts one more of the user's interstitial shows, interstitial clicks or completed videos
     * (the event names inters_show_level, inters_click_level, video_click_level) and reports the
     * event with the count so far.
     */
    public static void handleAdsLevel(String levelEvent) {
        if (TextUtils.isEmpty(levelEvent)) {
            return;
        }
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        int level = preferences.getInt(levelEvent, 0) + 1;
        preferences.setInt(levelEvent, level);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        AdEventReporter.reportEvent(levelEvent, params, 1, 4);
    }

    private static void putRota(HashMap<String, Object> map, int setId, int flowGroupId, int rotaId, String adzReserved,
                                String setReserved, String flowGroupReserved, String rotaReserved) {
        map.put("setId", setId);
        map.put("flowGroupId", flowGroupId);
        map.put("rotaId", rotaId);
        map.put("adzReserved", adzReserved);
        map.put("setReserved", setReserved);
        map.put("flowGroupReserved", flowGroupReserved);
        map.put("rotaReserved", rotaReserved);
    }
}
