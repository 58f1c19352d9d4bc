package com.jh.listenser;

/**
 * The game's banner callbacks (BANNER, BANNER2, BANNER3).
 */
public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
