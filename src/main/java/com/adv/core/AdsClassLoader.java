package com.adv.core;

import app.util.AdPlatformBase;
import app.util.MaxAdsManager;

import java.util.HashMap;
import java.util.List;

/**
 * The platform managers and network classes built into this SDK, handed to DAUAdzManager at
 * init. Managers are keyed by the names DAUAdzManager looks up ("DAUAdsManagerADV" for the SDK's
 * own mediation, "DAUAdsManagerAdmob", "DAUAdsManagerMAX"); network classes by platform id, each
 * list holding that network's adapters and its DAUAdsApp. Each one is listed here as it joins the
 * build.
 */
public final class AdsClassLoader {

    private AdsClassLoader() {
    }

    public static HashMap<String, AdPlatformBase> getManagerClass() {
        HashMap<String, AdPlatformBase> managers = new HashMap<>();
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        return new HashMap<>();
    }
}
