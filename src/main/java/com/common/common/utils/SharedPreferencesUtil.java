/*
 * Reads and writes typed values in the private preferences file common_sp, or in a file named by a
 * tag, opening the file on every call instead of keeping it. Overloads without a Context take
 * AppContextProvider's context, so that context must be available before their first use. The
 * Context overloads open common_sp in the context passed. Every setter uses apply, which updates
 * the in-memory values at once and writes to disk in the background.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextProvider;

/**
 * The SDK's small persistent values, in the app's SharedPreferences file "common_sp". A value
 * with a tag lives in the preferences file named by the tag.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "common_sp";

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SharedPreferencesUtil instance;

    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferencesUtil() {
    }

    /**
     * Each call looks the file up again by name, so values written through one overload are read
     * back through any other that names the same file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(AppContextProvider.getContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The tag itself is the file name, so getIntWithTag("a", k, 0) reads file a, never common_sp.
     */
    public int getIntWithTag(String tag, String key, int defValue) {
        return AppContextProvider.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public void setIntWithTag(String tag, String key, int value) {
        AppContextProvider.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
