/*
 * Reads typed values from the application's manifest meta-data through AppInfoCache; each getter
 * falls back to its default when the info, the meta-data bundle or the key is missing.
 */
package com.common.common;

import android.content.pm.ApplicationInfo;

import app.util.AppContextProvider;
import app.util.AppInfoCache;

/**
 * The app's build-time constants: the application's manifest meta-data. A key that is not there
 * gives the default.
 */
public class ConstantReader {

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        ApplicationInfo info = AppInfoCache.getAppInfo(AppContextProvider.getContext());
        Object value = info == null || info.metaData == null ? null : info.metaData.get(key);
        // Only "true" in any case gives true; a present value such as "yes" gives false, not
        // defValue.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        ApplicationInfo info = AppInfoCache.getAppInfo(AppContextProvider.getContext());
        Object value = info == null || info.metaData == null ? null : info.metaData.get(key);
        try {
            // Trimming lets " 5 " give 5; a value like 1.5 reads as "1.5", fails to parse, and
            // gives defValue.
            return value == null ? defValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A pay constant: the meta-data under key, else under altKey, else defValue.
     */
    public static String getPayConstantValueString(String key, String altKey, String defValue) {
        ApplicationInfo info = AppInfoCache.getAppInfo(AppContextProvider.getContext());
        if (info != null && info.metaData != null) {
            // A key that is present but holds null still blocks altKey, so the result is then
            // defValue.
            Object value = info.metaData.containsKey(key) ? info.metaData.get(key) : info.metaData.get(altKey);
            if (value != null) {
                return value.toString();
            }
        }
        return defValue;
    }
}
