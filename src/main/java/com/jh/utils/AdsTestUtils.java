package com.jh.utils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;

import java.util.List;

/**
 * Ads test switches and the creative ("material") report settings the config's custom params set:
 * material_report_delay_time (reflectReportDelayMs), execute_material_function (on unless set to
 * something other than "1") and fill_execute_material_function (off unless "1").
 */
public class AdsTestUtils {

    private static volatile AdsTestUtils instance;

    /** Ads test mode; nothing in the SDK turns it on, so it is off. */
    public boolean isOpenAdsTest;

    /** Delay before a show (or fill) report that waits for the creative info. */
    public static long reflectReportDelayMs;
    private static boolean executeMaterialFunction = true;
    private static boolean fillExecuteMaterialFunction;

    private AdsTestUtils() {
    }

    public static AdsTestUtils getInstance() {
        if (instance == null) {
            synchronized (AdsTestUtils.class) {
                if (instance == null) {
                    instance = new AdsTestUtils();
                }
            }
        }
        return instance;
    }

    public static void setReflectReportDelayMs(int delayMs) {
        reflectReportDelayMs = Math.max(delayMs, 0);
    }

    public static void setExecuteMaterialFunction(boolean execute) {
        executeMaterialFunction = execute;
    }

    public static void setFillExecuteMaterialFunction(boolean execute) {
        fillExecuteMaterialFunction = execute;
    }

    /**
     * Whether a report of this upType waits for the creative info: the show report (3) while the
     * material function is on, the fill report (2) only when fill_execute_material_function is on
     * too. Other upTypes, and -1, are sent at once.
     */
    public static boolean isReflectUpType(int upType) {
        if (!executeMaterialFunction) {
            return false;
        }
        if (upType == 2) {
            return fillExecuteMaterialFunction;
        }
        return upType == 3;
    }

    /**
     * Waterfall entries pass unchanged unless ads test mode is on, which nothing in the SDK turns
     * on.
     */
    public void filterWfTestPlat(List<DAUAdPlatDistribConfig> configs) {
    }

    /**
     * Bidding entries pass unchanged, as in filterWfTestPlat.
     */
    public void filterBidTestPlat(List<DAUBiddingConfig> configs) {
    }
}
