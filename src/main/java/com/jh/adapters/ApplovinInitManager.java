package com.jh.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Initialises the AppLovin SDK once, as the mediation provider MaxAdsManager names. InitAtRequest
 * says whether MAX may be initialised and asked for ads at request time, initAtStart whether it is
 * initialised at app start; no age or consent rule holds MAX back in this build, so both allow it.
 */
public class ApplovinInitManager extends AppBaseInitManager {
    private static volatile ApplovinInitManager instance;

    private String mediationProvider = "";

    public static ApplovinInitManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinInitManager.class) {
                if (instance == null) {
                    instance = new ApplovinInitManager();
                }
            }
        }
        return instance;
    }

    private ApplovinInitManager() {
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public boolean InitAtRequest() {
        return true;
    }

    public boolean initAtStart() {
        return true;
    }

    @Override
    public void initPlatforSDK(Context context) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.setMediationProvider(mediationProvider);
        sdk.initializeSdk(() -> OnInitSuccess(""));
    }
}
