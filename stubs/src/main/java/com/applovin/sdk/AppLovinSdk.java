// Stand-in for AppLovin's AppLovinSdk: the SDK instance. Initializing it completes at once on the
// main looper; the mediation debugger, a screen of the real SDK, is only logged. As MAX does, it
// follows the app's activities from the context it is handed (an activity it is handed, then each
// one resumed), to hand a custom network's adapter the activity its ads load and show in.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private Application followedApp;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        instance.follow(context);
        return instance;
    }

    private void follow(Context context) {
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
        }
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application && app != followedApp) {
            followedApp = (Application) app;
            followedApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** The stand-in's own: the activity MAX last saw come to the front, or null. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSdkInitialized);
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger (" + mediationProvider + ")");
    }
}
