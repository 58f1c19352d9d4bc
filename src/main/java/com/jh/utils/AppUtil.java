package com.jh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.AppContextProvider;

/**
 * Facts about the installed app that the ad engine's rules depend on.
 */
public class AppUtil {
    private static final String AMAZON_APPSTORE = "com.amazon.venezia";

    /**
     * True when the Amazon Appstore installed the app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAmazonChannel() {
        Context context = AppContextProvider.getContext();
        try {
            return AMAZON_APPSTORE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * True when the app an ad offers is not on the device yet, so it can be installed online.
     */
    public static boolean canOnlineInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
