package com.adv.core;

import app.util.AdPlatformBase;
import app.util.AdRouter;
import app.util.AdmobAdsManager;
import app.util.MaxAdsManager;

import com.jh.adapters.AdVantaApp;
import com.jh.adapters.AdVantaBannerAdapter;
import com.jh.adapters.AdVantaHotSplashAdapter;
import com.jh.adapters.AdVantaInterstitialAdapter;
import com.jh.adapters.AdVantaVideoAdapter;
import com.jh.adapters.PangleJHBannerAdapter;
import com.jh.adapters.PangleJHInterAdapter;
import com.jh.adapters.AdmobNativeBannerAdapter;

import java.util.Arrays;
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
        managers.put("DAUAdsManagerADV", AdRouter.getInstance());
        managers.put("DAUAdsManagerAdmob", AdmobAdsManager.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("998", Arrays.<Class<?>>asList(AdVantaBannerAdapter.class, AdVantaInterstitialAdapter.class,
                AdVantaHotSplashAdapter.class, AdVantaVideoAdapter.class, AdVantaApp.class));
        // Pangle's mediation SDK: the same adapters serve its waterfall (393) and C2S bidding (439) ids.
        List<Class<?>> pangle = Arrays.<Class<?>>asList(PangleJHBannerAdapter.class, PangleJHInterAdapter.class);
        adapters.put(String.valueOf(PangleJHBannerAdapter.ADPLAT_ID), pangle);
        adapters.put(String.valueOf(PangleJHBannerAdapter.ADPLAT_C2S_ID), pangle);
        adapters.put("110", Arrays.<Class<?>>asList(AdmobNativeBannerAdapter.class));
        return adapters;
    }
}
