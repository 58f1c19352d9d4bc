package com.common.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.util.AppContextProvider;

import com.common.common.utils.Logger;
import com.common.game.utils.ProviderHookUtils;
import com.jh.sdk.DAUAdzManager;

/**
 * The framework's Application: the app's manifest names it. The app type is the manifest's
 * "appType" meta-data.
 */
public class UserApp extends Application {
    private static UserApp curApp;
    private static volatile boolean allowShowInter = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        curApp = this;
        AppContextProvider.init(this);
        // Before the system installs the content providers, which follows this call.
        ProviderHookUtils.getInstance().initProvider();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.showLog = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The ad engine: slots from the bundled or stored config, the networks' SDKs, then the
        // sync with the config server.
        DAUAdzManager.getInstance().initConfig(this);
        DAUAdzManager.getInstance().initAdsSdk(this);
        DAUAdzManager.getInstance().startSynNetConfig(this);
    }

    public static String getAppType() {
        try {
            Bundle metaData = curApp.getPackageManager()
                    .getApplicationInfo(curApp.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("appType");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    /**
     * Whether interstitials may still show; turned off after the user's first ad click.
     */
    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }
}
