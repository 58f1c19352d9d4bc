package io.bidmachine.ads.networks.gam_dynamic;

/**
 * The ad events as CallbackDelegate forwards them, with the load completion.
 */
interface AdEventCallback extends AdEventListener {

    void onAdLoaded();

}
