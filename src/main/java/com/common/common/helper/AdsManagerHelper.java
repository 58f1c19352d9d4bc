package com.common.common.helper;

import android.content.Context;

import app.util.PriceFormatter;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.view.NatGameAdContainer;

/**
 * The game side's view of the ad engine. It keeps the interstitial interval in seconds: the
 * INTERSTITAL slot's spaceTime from the ad config until an interval is set (InterstitialCoolDown
 * sets the one it works out).
 */
public class AdsManagerHelper {
    private static volatile AdsManagerHelper instance;

    private volatile int adsIntInterval;

    public static AdsManagerHelper getInstance() {
        if (instance == null) {
            synchronized (AdsManagerHelper.class) {
                if (instance == null) {
                    instance = new AdsManagerHelper();
                }
            }
        }
        return instance;
    }

    private AdsManagerHelper() {
    }

    public void setAdsIntInterval(int seconds) {
        adsIntInterval = seconds;
    }

    public int getInterstitialInterval() {
        if (adsIntInterval > 0) {
            return adsIntInterval;
        }
        DAUAdzManager manager = DAUAdzManager.getInstance();
        DAUAdzBaseConfig config = manager.adzConfigs == null ? null : manager.getAdsConfig("INTERSTITAL");
        return config == null ? 0 : PriceFormatter.parseInt(config.spaceTime, 0);
    }

    /**
     * The native game ad (NATIVE_BIG) shows where its slot is configured.
     */
    public boolean canShowNative(Context context) {
        return DAUAdzManager.getInstance().getNatGameAdConfig(3) != null;
    }

    public void showNatGameAd(int left, int top, int maxWidth, int maxHeight) {
        DAUAdzManager.getInstance().showNatGameAd(new NatGameAdContainer.NatGameAdLimitSize(left, top, maxWidth, maxHeight));
    }

    public void hideNatGameAd() {
        DAUAdzManager.getInstance().hideNatGameAd();
    }
}
