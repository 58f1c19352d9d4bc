/*
 * Loads this app's ApplicationInfo with its meta-data once, then returns that same object on every
 * later call.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoCache {
    private static volatile ApplicationInfo appInfo;

    /**
     * 获取并缓存带 meta-data 的应用信息。
     */
    public static ApplicationInfo getAppInfo(Context context) {
        // Double-checked locking on the volatile field means only one thread does the lookup. If
        // the lookup fails, the error is logged, null is returned, and the next call tries again.
        if (appInfo == null) {
            synchronized (AppInfoCache.class) {
                if (appInfo == null) {
                    try {
                        appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }
        return appInfo;
    }
}
