package com.jh.adapters;

import android.app.Application;

/**
 * Starts the AdVanta SDK at app start for the slots that list AdVanta (998), so its banner, which
 * never starts the SDK itself, can load.
 */
public class AdVantaApp extends DAUAdsApp {

    @Override
    public void initAdsSdk(Application application, String appId) {
        AdVantaInitManager.getInstance().initSDK(application, appId, null);
    }
}
