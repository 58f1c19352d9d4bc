package com.common.common.utils;

/**
 * Small app-wide helpers.
 */
public class CommonUtils {
    /**
     * The provider hook only matters where the Yandex ads SDK, whose providers it holds back, is
     * in the app.
     */
    public static boolean isProviderHookEnabled() {
        try {
            Class.forName("com.yandex.mobile.ads.common.MobileAds");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
