/*
 * Works out which placement id is reported for a bidding win, and resolves child configs for ad
 * zones. addPartnerPlat fills mChildConfig with per-network child configs built by
 * LocalConfigLoader, keyed by ad zone and partner plat, and getVirIdsByName finds them later by a
 * substring match on a network name. The lookups for the other mediation networks read a
 * per-adzcode map from DAUAdzManager and fall back to a network-wide map when that map is null.
 * getMaxBiddingReportPid and getIrsBiddingReportPid choose the report pid from the winning
 * bidder's name. They either scan those child configs for a matching platform and parent plat, or
 * append the ad type to the value passed in.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.util.LocalConfigLoader;

import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bidding 上报pid 值计算
 */
public class BiddingReportManager {

    private static final String TAG = "BiddingReportManager";
    /**
     * The outer key is adzId joined with partnerPlat, built the same way in addPartnerPlat and
     * getVirIdsByName. The inner key is a lower-case network name from getPlatNameById.
     */
    private volatile Map<String, Map<String, DAUAdmobChildConfig>> mChildConfig = new HashMap<>();
    private static volatile BiddingReportManager instance;

    /**
     * addPartnerPlat stores child configs only for this partnerPlat; any other value gets just an
     * empty inner map.
     */
    public static final int Helium_Bidding_Platid = 128;

    // =========================
    // 常量定义
    // =========================
    public static final String CHILD_NAME_GOOGLE_BIDDING= "google";
    public static final String CHILD_NAME_CHARTBOOST = "chartboost";

    /**
     * Maps platform ids to inner-map keys: 177 gives "google" and 709 gives "chartboost". Any
     * other id gives an empty string, which addPartnerPlat skips.
     */
    private String getPlatNameById(int platid) {
        switch (platid) {
            case 177:
                return CHILD_NAME_GOOGLE_BIDDING;
            case 709:
                return CHILD_NAME_CHARTBOOST;
            default:
                return "";
        }
    }

    /**
     * Double-checked lazy singleton; the volatile field keeps another thread from seeing a partly
     * built instance.
     */
    public static BiddingReportManager getInstance() {
        if (instance == null) {
            synchronized (BiddingReportManager.class) {
                if (instance == null) {
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the child's platformId, adzPlat and virId, plus the sub-plat flag and the adzID
     * argument, into childparams under the report key names; adzID is stored under "pPlatId". A
     * null map or child leaves everything unchanged.
     */
    public static void setChildParam(HashMap<String, Object> childparams, DAUAdmobChildConfig child, int adzID, int is_sub_plat) {
        if (childparams == null || child == null) {
            return;
        }
        childparams.put("platformId", child.platformId);
        childparams.put("adzPlat", child.adzPlat);
        childparams.put("adIdVals", child.virId);
        childparams.put("isSubPlat", is_sub_plat);
        childparams.put("pPlatId", adzID);
    }

    public void addPartnerPlat(List<VirIds> platid, DAUAdzBaseConfig adCfg, int partnerPlat) {
        // A null or empty list returns before any inner map is created for the zone.
        if (platid == null || platid.size() == 0) {
            return;
        }
        String key = adCfg.adzId + partnerPlat;
        Map<String, DAUAdmobChildConfig> childConfigs = mChildConfig.get(key);
        if (childConfigs == null) {
            childConfigs = new HashMap<>();
            mChildConfig.put(key, childConfigs);
        }

        // The inner map is created before this check, so any other partnerPlat still leaves an
        // empty entry, and getVirIdsByName finds nothing in it.
        if (partnerPlat != Helium_Bidding_Platid) {
            return;
        }

        for (VirIds platidBean : platid) {
            if (platidBean != null) {
                String platName = getPlatNameById(platidBean.getPlatformId());
                if (!TextUtils.isEmpty(platName)) {
                    // Entries are keyed by network name, so when two ids map to the same name, the
                    // later one in the list overwrites the earlier.
                    DAUAdmobChildConfig childConfig = LocalConfigLoader.getInstance().createChildConfig(adCfg, partnerPlat, platidBean);
                    childConfigs.put(platName, childConfig);
                }
            }
        }
    }

    private void log(String msg) {
    }

    /**
     * Lower-cases name and returns the first stored config whose key occurs inside it; for
     * example, "GoogleBidding" matches "google". If a name contains both keys, HashMap iteration
     * order decides which is returned. Returns null for an unknown zone, an empty name or no
     * match.
     */
    public DAUAdmobChildConfig getVirIdsByName(DAUAdzBaseConfig adCfg, String name, int partnerPlat) {
        String key = adCfg.adzId + partnerPlat;
        Map<String, DAUAdmobChildConfig> childConfigs = mChildConfig.get(key);
        if (childConfigs == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (String keyPlat : childConfigs.keySet()) {
            if (name.toLowerCase().contains(keyPlat)) {
                return childConfigs.get(keyPlat);
            }
        }
        return null;
    }

    /**
     * Looks up union_id in the adzcode's own map from DAUAdzManager and uses pangleChildConfigs
     * only when that map is null; an empty map is not replaced. Returns null for an empty id or
     * when no map is found.
     */
    public DAUAdmobChildConfig getPangleVirIdsByUnionId(String union_id, String adzcode) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().pangleChildConfigs;
        }
        return configs == null || TextUtils.isEmpty(union_id) ? null : configs.get(union_id);
    }

    /**
     * Uses the same fallback as getPangleVirIdsByUnionId, with ironsourceChildConfigs as the
     * fallback and unit_id as the key.
     */
    public DAUAdmobChildConfig getIrsVirIdsByUnitid(String unit_id, String adzcode) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().ironsourceChildConfigs;
        }
        return configs == null || TextUtils.isEmpty(unit_id) ? null : configs.get(unit_id);
    }

    /**
     * Uses the same fallback as getPangleVirIdsByUnionId, with tradplusChildConfigs as the
     * fallback.
     */
    public DAUAdmobChildConfig getTpVirIdsByUnionId(String union_id, String adzcode) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().tradplusChildConfigs;
        }
        return configs == null || TextUtils.isEmpty(union_id) ? null : configs.get(union_id);
    }

    /**
     * Uses the same fallback as getPangleVirIdsByUnionId, with maxChildConfigs as the fallback and
     * unit_id as the key.
     */
    public DAUAdmobChildConfig getMaxVirIdsByUnitid(String unit_id, String adzcode) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().maxChildConfigs;
        }
        return configs == null || TextUtils.isEmpty(unit_id) ? null : configs.get(unit_id);
    }

    /**
     * Scans for the first config with platformId 820, or 82000 to 82099 by integer division by
     * 100, and the same adzId as adCfg. Its pPlatId must be 760, or 859 when isRetry, or a
     * five-digit id with that prefix. Returns the second comma-separated field of that config's
     * virId; for example, "p1,p2" gives "p2". Returns "" when nothing matches.
     */
    private static String getMaxAmazonReportPid(DAUAdzBaseConfig adCfg, String adzcode, boolean isRetry) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().maxChildConfigs;
        }
        String bidReportPid = "";
        int plat = isRetry ? 859 : 760;
        for (Map.Entry<String, DAUAdmobChildConfig> config : configs.entrySet()) {
            DAUAdmobChildConfig value = config.getValue();
            if (value.platformId == 820 || value.platformId / 100 == 820) {
                if (value.adzId.equals(adCfg.adzId) && (value.pPlatId == plat || value.pPlatId / 100 == plat)) {
                    String virId = value.virId;
                    // A virId without a comma, or that splits into fewer than two fields, is
                    // skipped and the scan goes on.
                    if (virId.contains(",")) {
                        String[] split = virId.split(",");
                        if (split.length >= 2) {
                            bidReportPid = split[1];
                            break;
                        }
                    }
                }
            }
        }
        return bidReportPid;
    }

    /**
     * Works like getMaxAmazonReportPid but matches platformId 869 or 870, or their five-digit
     * forms, and takes the first virId field. That field must end with "0" followed by
     * adCfg.adzType; for example, adzType 3 needs a pid ending "03", so "55503,x" gives "55503".
     * Entries that fail the suffix test are passed over and the scan continues.
     */
    private static String getMaxBidMachineReportPid(DAUAdzBaseConfig adCfg, String adzcode, boolean isRetry) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().maxChildConfigs;
        }
        String bidReportPid = "";
        int plat = isRetry ? 859 : 760;
        for (Map.Entry<String, DAUAdmobChildConfig> config : configs.entrySet()) {
            DAUAdmobChildConfig value = config.getValue();
            if (value.platformId == 870 || value.platformId / 100 == 870
                    || value.platformId == 869 || value.platformId / 100 == 869) {
                if (value.adzId.equals(adCfg.adzId) && (value.pPlatId == plat || value.pPlatId / 100 == plat)) {
                    String virId = value.virId;
                    if (virId.contains(",")) {
                        String[] split = virId.split(",");
                        String pid = split[0];
                        if (pid.endsWith("0"+adCfg.adzType)) {
                            bidReportPid = pid;
                            break;
                        }
                    }
                }
            }
        }
        return bidReportPid;
    }

    /**
     * Makes the same selection as getMaxBidMachineReportPid, but over the ironsource configs, with
     * pPlatId 734, or 235 when isRetry.
     */
    private static String getIrsBidMachineReportPid(DAUAdzBaseConfig adCfg, String adzcode, boolean isRetry) {
        Map<String, DAUAdmobChildConfig> configs = DAUAdzManager.getInstance().getVirIds(adzcode);
        if (null == configs) {
            configs = DAUAdzManager.getInstance().ironsourceChildConfigs;
        }
        String bidReportPid = "";
        int plat = isRetry ? 235 : 734;
        for (Map.Entry<String, DAUAdmobChildConfig> config : configs.entrySet()) {
            DAUAdmobChildConfig value = config.getValue();
            if (value.platformId == 870 || value.platformId / 100 == 870
                    || value.platformId == 869 || value.platformId / 100 == 869) {
                if (value.adzId.equals(adCfg.adzId) && (value.pPlatId == plat || value.pPlatId / 100 == plat)) {
                    String virId = value.virId;
                    if (virId.contains(",")) {
                        String[] split = virId.split(",");
                        String pid = split[0];
                        if (pid.endsWith("0"+adCfg.adzType)) {
                            bidReportPid = pid;
                            break;
                        }
                    }
                }
            }
        }
        return bidReportPid;
    }

    /**
     * 获取max bidding 上报pid
     *
     * @param bid    平台标志
     * @param origin value
     */
    public String getMaxBiddingReportPid(String bid, String origin, DAUAdzBaseConfig adCfg, String adzcode, boolean isRetry) {
        // An empty bid returns origin as given.
        if (TextUtils.isEmpty(bid)) {
            return origin;
        }
        // The bidder is matched on lower-cased substrings in this order. "bidmachine" and "amazon"
        // replace origin with a scanned pid, which may be "". Chartboost, ironsource, verve or
        // hybid append adCfg.adzType to a non-empty origin, so "123" with adzType 2 becomes
        // "1232". Any other bidder keeps origin.
        if (bid.toLowerCase().contains("bidmachine")) {
            origin = getMaxBidMachineReportPid(adCfg, adzcode, isRetry);
        } else if (bid.toLowerCase().contains("amazon")) {
            origin = getMaxAmazonReportPid(adCfg, adzcode, isRetry);
        } else if ((bid.toLowerCase().contains("chartboost") || bid.toLowerCase().contains("ironsource") || bid.toLowerCase().contains("verve") || bid.toLowerCase().contains("hybid")) && !TextUtils.isEmpty(origin)) {
            origin+=adCfg.adzType;
        }
        return origin;
    }

    /**
     * 获取 ironsource bidding 上报pid
     *
     * @param bid    平台标志
     * @param origin value
     */
    public String getIrsBiddingReportPid(String bid, String origin, DAUAdzBaseConfig adCfg, String adzcode, boolean isRetry) {
        if (TextUtils.isEmpty(bid)) {
            return origin;
        }
        // In the ironsource variant, "bidmachine" replaces origin with the scanned pid and
        // "applovin" appends adzType to origin. Anything else returns origin unchanged.
        if (bid.toLowerCase().contains("bidmachine")) {
            origin = getIrsBidMachineReportPid(adCfg, adzcode, isRetry);
        } else if (bid.toLowerCase().contains("applovin")) {
            origin+=adCfg.adzType;
        }
        return origin;
    }


}
