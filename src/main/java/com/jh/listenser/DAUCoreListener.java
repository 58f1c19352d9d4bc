package com.jh.listenser;

import com.jh.adapters.DAUAdsAdapter;

/**
 * What a network adapter tells the controller that drives it, whatever the ad format: the
 * format's own core listener (banner, interstitial, video, hot splash) extends this one.
 */
public interface DAUCoreListener {
    void onReceiveAdSuccess(DAUAdsAdapter adapter);

    void onReceiveAdFailed(DAUAdsAdapter adapter, String error);

    /**
     * A bidding adapter knows its price (its C2S request loaded, or it won a remote auction).
     */
    void onBidPrice(DAUAdsAdapter adapter);

    void onShowAd(DAUAdsAdapter adapter);

    void onClickAd(DAUAdsAdapter adapter);

    /**
     * The ad is gone: closed, failed to show or timed out showing.
     */
    void onCloseAd(DAUAdsAdapter adapter);
}
