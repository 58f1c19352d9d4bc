/*
 * Lazily created single helper that forwards version name, build id and version code lookups to
 * AppInfoUtils. It can also record the current version name in shared preferences.
 */
package app.util;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * APP版本号帮助类
 */
public class AppVersionHelper {

    private static AppVersionHelper instance;

    /**
     * 单例获取
     */
    public static AppVersionHelper getInstance() {
        if (instance == null) {
            instance = new AppVersionHelper();
        }
        return instance;
    }

    private AppVersionHelper() {
    }

    /**
     * 记录当前使用的app版本号
     */
    public void saveLastUseVersion(Context context) {
        // Stores the version name string, not the version code, under the LAST_USE_VERSION key.
        String version = getVersionName(context);
        SharedPreferencesUtil.getInstance().setString(context, "LAST_USE_VERSION", version);
    }

    public String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    public String getBuildId(Context context) {
        return AppInfoUtils.getBuildId(context);
    }

    public int getVersionCode(Context context) {
        return AppInfoUtils.getVersionCode(context);
    }
}
