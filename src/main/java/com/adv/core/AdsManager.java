package com.adv.core;

import com.jh.adapters.DAUAdsApp;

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
}
