package com.jh.utils;

import android.text.TextUtils;

import app.util.DateUtil;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * How sensitive the user is to interstitials ("inserts"): an interstitial still on screen when a
 * session ends counts as a quick exit. The pending insert and the day's quick exits are kept in
 * preferences, since the quick exit is only seen at the next start.
 */
public class AdsSensitivityManager {
    private static final String KEY_PENDING_INSERT = "ads_sen_pending_insert";
    private static final String KEY_QUICK_EXIT_COUNT = "ads_sen_quick_exit_count";
    private static final String KEY_DATA_DAY = "ads_sen_data_day";

    private static volatile AdsSensitivityManager instance;

    public static AdsSensitivityManager getInstance() {
        if (instance == null) {
            synchronized (AdsSensitivityManager.class) {
                if (instance == null) {
                    instance = new AdsSensitivityManager();
                }
            }
        }
        return instance;
    }

    private AdsSensitivityManager() {
    }

    /**
     * A custom param of the slot's config, or null without that config.
     */
    public static String readParam(String adzCode, String key) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getAdsConfig(adzCode);
        return config != null && config.customParams != null ? config.customParams.get(key) : null;
    }

    /**
     * The quick exits count per day: data of an earlier day is dropped.
     */
    public synchronized void resetSensitivityData() {
        String today = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd", TimeZone.getDefault());
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        if (!TextUtils.equals(today, sp.getString(KEY_DATA_DAY, ""))) {
            sp.setString(KEY_DATA_DAY, today);
            sp.setInt(KEY_QUICK_EXIT_COUNT, 0);
        }
    }

    /**
     * An insert left pending by the last session means the user left while it was on screen.
     */
    public synchronized void checkLastSessionQuickExit() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        if (!TextUtils.isEmpty(sp.getString(KEY_PENDING_INSERT, ""))) {
            sp.setInt(KEY_QUICK_EXIT_COUNT, sp.getInt(KEY_QUICK_EXIT_COUNT, 0) + 1);
            sp.setString(KEY_PENDING_INSERT, "");
        }
    }

    public synchronized void onInsertShow(String adzCode) {
        if (isInsert(adzCode)) {
            SharedPreferencesUtil.getInstance().setString(KEY_PENDING_INSERT, adzCode);
        }
    }

    /**
     * The user clicked or closed the insert, so it no longer counts as pending.
     */
    public synchronized void onInsertResolved(String adzCode) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        if (TextUtils.equals(sp.getString(KEY_PENDING_INSERT, ""), adzCode)) {
            sp.setString(KEY_PENDING_INSERT, "");
        }
    }

    public void attachReportProps(HashMap<String, Object> reportMap, String adzCode) {
        if (reportMap != null && isInsert(adzCode)) {
            reportMap.put("quick_exit_count", SharedPreferencesUtil.getInstance().getInt(KEY_QUICK_EXIT_COUNT, 0));
        }
    }

    private static boolean isInsert(String adzCode) {
        return !TextUtils.isEmpty(adzCode) && adzCode.contains("INTERSTITAL");
    }
}
