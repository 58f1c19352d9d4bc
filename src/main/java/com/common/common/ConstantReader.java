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
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }
}
