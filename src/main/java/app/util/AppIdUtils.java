package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Ids the pay server is given about the app.
 */
public class AppIdUtils {

    /** The SDK's own app id where the app embeds it as a library: the "sdkAppId" meta-data. */
    public static String getSdkAppId(Context context) {
        ApplicationInfo info = AppInfoCache.getAppInfo(context);
        Object value = info == null || info.metaData == null ? null : info.metaData.get("sdkAppId");
        return value == null ? "" : value.toString();
    }

    /** The AppsFlyer id; the AppsFlyer SDK is not part of this build, so "". */
    public static String getAfid(Context context) {
        return "";
    }
}
