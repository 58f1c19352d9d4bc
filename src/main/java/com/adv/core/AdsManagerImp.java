package com.adv.core;

import com.common.game.callback.GameCallback;

/**
 * Hands the ad state the game shows to the game: the state of its rewarded-video button
 * (1 / 2 for VIDEO not ready / ready, 201 / 202 for VIDEO3).
 */
public class AdsManagerImp {
    private static volatile AdsManagerImp instance;

    public static AdsManagerImp getInstance() {
        if (instance == null) {
            synchronized (AdsManagerImp.class) {
                if (instance == null) {
                    instance = new AdsManagerImp();
                }
            }
        }
        return instance;
    }

    private AdsManagerImp() {
    }

    public void setVideoStatus(int status) {
        GameCallback.getInstance().setVideoButtonStatus(status);
    }
}
