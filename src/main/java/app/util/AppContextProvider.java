package app.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.jh.sdk.DAUAdzManager;

/**
 * The app's Application for code that has no Context at hand. The Application sets it with init
 * first thing at start, before the ad engine or anything else reads it; init also starts the
 * lifecycle hub, so foreground and background are known from the first activity on.
 */
public class AppContextProvider {
    private static volatile Application application;

    public static void init(Application app) {
        application = app;
        AppLifecycleHub.from(app);
    }

    public static Application getContext() {
        return application;
    }

    /**
     * True while none of the app's activities is started.
     */
    public static boolean isAppInBackground() {
        return AppLifecycleHub.from(application).isInBackground();
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugMode() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app's id: the one its ad config names (empty until the config is read). */
    public static String getAppId() {
        return DAUAdzManager.getInstance().appId;
    }

    /** The release channel: the application's "channel" meta-data, "" without it. */
    public static String getChannel() {
        ApplicationInfo info = AppInfoCache.getAppInfo(application);
        return info == null || info.metaData == null ? "" : info.metaData.getString("channel", "");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
