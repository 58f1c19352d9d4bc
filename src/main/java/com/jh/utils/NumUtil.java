package com.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import app.util.DateUtil;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdzBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Today's ad event counts per slot, against the slot's timesLimit "request,fill,show,click" (0 is
 * no limit). The reports count under "adzType_adzCode_all_n", n being 0 request, 1 fill, 2 show,
 * 3 click. Counts live in memory, are saved when the app pauses, and start again each day.
 */
public class NumUtil {
    private static final String KEY_COUNTS = "ads_num_counts";
    private static final String KEY_COUNTS_DAY = "ads_num_counts_day";

    private static volatile NumUtil instance;

    private final HashMap<String, Integer> counts = new HashMap<>();
    private String day;

    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }

    private NumUtil() {
    }

    public synchronized void initUtil(Application application) {
        load();
    }

    public synchronized void setNumCount(String key) {
        checkDay();
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    /**
     * False once any of the slot's limits has been reached today.
     */
    public synchronized boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig config) {
        if (config == null || TextUtils.isEmpty(config.timesLimit)) {
            return true;
        }
        checkDay();
        String[] limits = config.timesLimit.split(",");
        for (int i = 0; i < limits.length && i < 4; i++) {
            int limit;
            try {
                limit = Integer.parseInt(limits[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            Integer count = counts.get(config.adzType + "_" + config.adzCode + "_all_" + i);
            if (limit > 0 && count != null && count >= limit) {
                return false;
            }
        }
        return true;
    }

    public synchronized void pause() {
        save();
    }

    public synchronized void resume() {
        checkDay();
    }

    /**
     * Saves and forgets the counts in memory; the next use reads them back.
     */
    public synchronized void clear() {
        save();
        counts.clear();
        day = null;
    }

    private static String today() {
        return DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd", TimeZone.getDefault());
    }

    private void checkDay() {
        if (day == null) {
            load();
        } else if (!day.equals(today())) {
            counts.clear();
            day = today();
        }
    }

    private void load() {
        counts.clear();
        day = today();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        if (!day.equals(sp.getString(KEY_COUNTS_DAY, ""))) {
            return;
        }
        try {
            JSONObject json = new JSONObject(sp.getString(KEY_COUNTS, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                counts.put(key, json.optInt(key));
            }
        } catch (JSONException e) {
            counts.clear();
        }
    }

    private void save() {
        if (day == null) {
            return;
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.setString(KEY_COUNTS_DAY, day);
        sp.setString(KEY_COUNTS, new JSONObject(counts).toString());
    }
}
