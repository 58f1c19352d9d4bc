package com.jh.listenser;

/**
 * The game's hot splash callbacks.
 */
public interface DAUSplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
