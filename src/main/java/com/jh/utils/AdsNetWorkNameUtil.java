package com.jh.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells a mediation platform's own demand from the networks it mediates, by the network or
 * adapter name the platform reports. The config's custom param Rename_Network ("a,b;c,d") adds
 * names: in each group the later names are online names of the first, e.g. "AppLovin,ALX" makes
 * "ALX" count as "AppLovin".
 */
public final class AdsNetWorkNameUtil {

    private static final String ADMOB_MAIN_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private static final String MAX_APPLOVIN = "AppLovin";
    private static final String MAX_APPLOVIN_EXCHANGE = "APPLOVIN_EXCHANGE";

    /** Online name (lower case) to the known name it stands for. */
    private static final ConcurrentHashMap<String, String> onlineNames = new ConcurrentHashMap<>();

    private AdsNetWorkNameUtil() {
    }

    public static void setOnlineNetworkNames(String[] names) {
        if (names == null || names.length < 2 || TextUtils.isEmpty(names[0])) {
            return;
        }
        String known = names[0].trim();
        for (int i = 1; i < names.length; i++) {
            if (!TextUtils.isEmpty(names[i])) {
                onlineNames.put(names[i].trim().toLowerCase(Locale.US), known);
            }
        }
    }

    private static boolean isName(String name, String known) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String trimmed = name.trim();
        if (trimmed.equalsIgnoreCase(known)) {
            return true;
        }
        String mapped = onlineNames.get(trimmed.toLowerCase(Locale.US));
        return mapped != null && mapped.equalsIgnoreCase(known);
    }

    /** AdMob's own adapter, as opposed to a network AdMob mediates. */
    public static boolean isAdmobMainClassName(String className) {
        return isName(className, ADMOB_MAIN_CLASS_NAME);
    }

    public static boolean isMaxApplovin(String networkName) {
        return isName(networkName, MAX_APPLOVIN);
    }

    public static boolean isMaxApplovinExchange(String networkName) {
        return isName(networkName, MAX_APPLOVIN_EXCHANGE);
    }

    /** MAX's own demand: AppLovin or the AppLovin exchange. */
    public static boolean isMaxMainNetWorkName(String networkName) {
        return isMaxApplovin(networkName) || isMaxApplovinExchange(networkName);
    }
}
