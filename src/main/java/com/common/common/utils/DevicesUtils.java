package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import app.util.AppContextProvider;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's identity, locale and memory as the SDK reports them.
 */
public class DevicesUtils {
    private static final String DEVICE_ID_KEY = "common_device_id";
    private static String deviceId;

    /**
     * A random id made on the app's first call and kept in its preferences, so it stays the same
     * for the app's life on this device.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
            deviceId = prefs.getString(DEVICE_ID_KEY, "");
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString();
                prefs.setString(DEVICE_ID_KEY, deviceId);
            }
        }
        return deviceId;
    }

    /**
     * The OAID comes from the mobile security alliance's SDK, which this build does not hold: "".
     */
    public static String getOaid() {
        return "";
    }

    public static String getSysLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    /** In bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** In bytes. */
    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    private static Locale locale(Context context) {
        Context ctx = context != null ? context : AppContextProvider.getContext();
        Configuration config = ctx.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    /**
     * True on a tablet: the screen's shorter side is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
