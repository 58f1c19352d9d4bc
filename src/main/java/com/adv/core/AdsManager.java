package com.adv.core;

import com.jh.adapters.DAUAdsApp;
import com.jh.utils.DAULogger;

/**
 * The ad SDK's entry for the app's other parts.
 */
public class AdsManager {
    private static volatile AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    private AdsManager() {
    }

    /**
     * After the user's privacy or age answer: every network SDK takes the new state.
     */
    public void updatePrivacyStates() {
        DAUAdsApp.getInstance().updatePrivacyStates();
    }

    /**
     * A platform manager's report of a shown ad's revenue for the ad type adzType. Nothing in the
     * app takes it further yet, so it is logged.
     */
    public void ecpmCallBack(int adzType, double revenue) {
        DAULogger.LogDByDebug("ecpmCallBack adzType " + adzType + " revenue " + revenue);
    }
}
