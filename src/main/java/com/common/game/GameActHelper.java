package com.common.game;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.AppContextProvider;
import app.util.AppLifecycleHub;
import app.util.OnlineConfig;

import com.common.common.utils.Logger;

/**
 * Static helpers for the game's page.
 */
public class GameActHelper {
    public static final String TAG = "COM-GameActHelper";

    /**
     * The app's name as the launcher shows it, "" before the app has started.
     */
    public static String getAppNameStatic() {
        Application app = AppContextProvider.getContext();
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    /**
     * Opens the terms of service, whose address is the online parameter terms_service_url.
     */
    public static void gotoTermsServiceStatic() {
        openUrl(OnlineConfig.getOnlineConfigParams("terms_service_url"));
    }

    /**
     * Opens the privacy policy, whose address is the online parameter privacy_policy_url.
     */
    public static void gotoPrivacyPolicyStatic() {
        openUrl(OnlineConfig.getOnlineConfigParams("privacy_policy_url"));
    }

    private static void openUrl(String url) {
        Application app = AppContextProvider.getContext();
        if (app == null || TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = AppLifecycleHub.from(app).getTopActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            (activity != null ? activity : app).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.LogE(TAG, "no app opens " + url);
        }
    }
}
