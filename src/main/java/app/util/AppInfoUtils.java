/*
 * Version name and code come from one package-manager lookup that yields null for an unknown
 * package, so callers get "" or 0 instead of an exception; the build id comes from the cached
 * application meta-data.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's version as its package states it, and the build id its manifest gives
 * ("buildId" meta-data).
 */
public class AppInfoUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read and narrowed to int.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getBuildId(Context context) {
        android.content.pm.ApplicationInfo appInfo = AppInfoCache.getAppInfo(context);
        // The meta-data value may be stored as a number, so it is turned into text with toString
        // rather than cast.
        Object value = appInfo == null || appInfo.metaData == null ? null : appInfo.metaData.get("buildId");
        return value == null ? "" : value.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
