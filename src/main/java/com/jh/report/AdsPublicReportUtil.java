package com.jh.report;

import app.util.AdEventReporter;
import app.util.ShowAdsManager;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;

/**
 * The parameter maps the ad reports start from: the server reports (ads_up_event) of a mediation
 * zone and of one network under it, and the statistics events of either; and the rules for which
 * slot a shown ad counts for when a shared cache pool shows it in another slot's place.
 */
public final class AdsPublicReportUtil {

    private AdsPublicReportUtil() {
    }

    /** The server report of a mediation zone itself; the caller adds platformId and upType. */
    public static HashMap<String, Object> newMediationAdsReportParamsMap(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", config.adzType);
        map.put("adzCode", config.adzCode);
        map.put("adzId", config.adzId);
        map.put("adIdVals", config.adzUnionIdVals);
        putRota(map, config.setId, config.flowGroupId, config.rotaId);
        map.put("adzReserved", config.adzReserved);
        map.put("setReserved", config.setReserved);
        map.put("flowGroupReserved", config.flowGroupReserved);
        map.put("rotaReserved", config.rotaReserved);
        addAdsCommonParams(map);
        return map;
    }

    /** The statistics event of a mediation zone, credited to the platform platId. */
    public static HashMap<String, Object> newMediationEventReportParamsMap(DAUAdzBaseConfig config, int platId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzId", config.adzId);
        map.put("adzCode", config.adzCode);
        putRota(map, config.setId, config.flowGroupId, config.rotaId);
        map.put("platId", platId);
        map.put("pplatid", 0);
        return map;
    }

    /** The server report of one network under a mediation (subPlat names the mediation). */
    public static HashMap<String, Object> newAdsReportParamsMap(DAUAdmobChildConfig child, int upType, int subPlat) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", child.adzType);
        map.put("adzCode", child.adzCode);
        map.put("adzId", child.adzId);
        map.put("platformId", child.platformId);
        map.put("adzPlat", child.adzPlat);
        map.put("adIdVals", child.virId);
        map.put("isSubPlat", subPlat);
        map.put("pPlatId", child.pPlatId);
        putRota(map, child.setId, child.flowGroupId, child.rotaId);
        map.put("adzReserved", child.adzReserved);
        map.put("setReserved", child.setReserved);
        map.put("flowGroupReserved", child.flowGroupReserved);
        map.put("rotaReserved", child.rotaReserved);
        map.put("upType", upType);
        addAdsCommonParams(map);
        return map;
    }

    /** The statistics event of one network under a mediation. */
    public static HashMap<String, Object> newEventParamsMap(DAUAdmobChildConfig child) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzId", child.adzId);
        map.put("adzCode", child.adzCode);
        putRota(map, child.setId, child.flowGroupId, child.rotaId);
        map.put("platId", child.platformId);
        map.put("pplatid", child.pPlatId);
        return map;
    }

    /** The app and the config version every server report carries. */
    public static void addAdsCommonParams(HashMap<String, Object> map) {
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("cfgVer", DAUAdzManager.getInstance().cfgVer);
    }

    /** The slot a show counts for: the one the game asked for when a shared pool stood in. */
    public static String getNewEventAdzCode(DAUAdmobChildConfig child) {
        return ShowAdsManager.getInstance().resolveExpectAdzCode(child.adzCode);
    }

    /** A rewarded video shown in an interstitial's place. */
    public static boolean isVideoToInt(DAUAdmobChildConfig child) {
        return ShowAdsManager.getInstance().isVideoToInterstitialPair(child.adzCode);
    }

    /** An interstitial shown in a rewarded video's place. */
    public static boolean isIntToVideo(DAUAdmobChildConfig child) {
        return ShowAdsManager.getInstance().isInterstitialToVideoPair(child.adzCode);
    }

    /**
     * Counts one more interstitial show or click, or rewarded click, across launches, and sends
     * the count as the event of that name (inters_show_level, inters_click_level,
     * video_click_level).
     */
    public static void handleAdsLevel(String levelKey) {
        int level = SharedPreferencesUtil.getInstance().getInt(levelKey, 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(levelKey, level);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        AdEventReporter.reportEvent(levelKey, params, 1, 4);
    }

    private static void putRota(HashMap<String, Object> map, int setId, int flowGroupId, int rotaId) {
        map.put("setId", setId);
        map.put("flowGroupId", flowGroupId);
        map.put("rotaId", rotaId);
    }
}
