package app.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.AppInfoUtils;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * The app's install: the version first run on this device (kept from that run on) and when the
 * package was first installed.
 */
public class AppInfoProvider {
    private static final String INSTALL_VERSION_KEY = "install_version";
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        if (version.isEmpty()) {
            version = AppInfoUtils.getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, version);
        }
        return version;
    }

    /** Epoch milliseconds; 0 when the package manager does not know the package. */
    public long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
