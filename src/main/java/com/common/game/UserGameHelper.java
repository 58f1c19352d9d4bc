package com.common.game;

import com.common.game.callback.GameCallback;

import java.util.HashMap;

/**
 * Static entry from the SDK's parts to the game: each call hands on to the app type's
 * GameCallback.
 */
public class UserGameHelper {
    public static void setGameAdsConfig(HashMap<String, Object> config) {
        GameCallback.getInstance().setGameAdsConfig(config);
    }

    public static void adValueCallBack(String unionCode, double value, HashMap<String, Object> data) {
        GameCallback.getInstance().adValueCallBack(unionCode, value, data);
    }

    public static void requestGameOverBigAdsCallback(int isPopAds) {
        GameCallback.getInstance().requestGameOverBigAdsCallback(isPopAds);
    }
}
