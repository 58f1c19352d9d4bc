package com.adv.core;

import com.common.game.callback.GameCallback;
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

    /**
     * The revenue of an ad the user saw, for the game, by the slot's ad type.
     */
    public void ecpmCallBack(int adzType, double value) {
        GameCallback.getInstance().adECPMCallBack(adzType, value);
    }
}
