package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.util.AccountLoginFacade;
import app.util.AppContextProvider;
import app.util.NetInfoCollector;
import app.util.OnlineConfig;
import app.util.OnlineTimeHelper;
import app.util.ServiceLocator;

import com.common.common.utils.Logger;
import com.common.game.utils.ProviderHookUtils;
import com.common.route.statistic.bugly.BuglyProvider;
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
        // Crash reporting first; then the network sampling, the online-time counter and the login module.
        BuglyProvider apm = ServiceLocator.getInstance().getProvider(BuglyProvider.class);
        if (apm != null) {
            apm.initBugly(this);
        }
        NetInfoCollector.getInstance().start();
        new OnlineTimeHelper().init(this);
        AccountLoginFacade.init(this);
        startAdEngine(this);
        // The online parameters' sync sends the app's id, which the engine's config names.
        OnlineConfig.startSync(this);
    }

    /**
     * Sets the ad engine up: slots from the bundled or stored config, the networks' SDKs, then the
     * sync with the config server.
     */
    public static void startAdEngine(Application app) {
        DAUAdzManager.getInstance().initConfig(app);
        DAUAdzManager.getInstance().initAdsSdk(app);
        DAUAdzManager.getInstance().startSynNetConfig(app);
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
     * Starts one of the SDK's activities with the extras given, for a result to the activity that
     * starts it; finishCurrent then finishes that activity. From a context that is no activity the
     * new one gets a task of its own.
     */
    public static void startActivityForResult(Context context, Class<?> activityClass, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
            if (finishCurrent) {
                ((Activity) context).finish();
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Whether interstitials may still show; turned off after the user's first ad click.
     */
    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }
}
