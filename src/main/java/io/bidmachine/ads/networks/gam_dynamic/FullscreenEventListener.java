package io.bidmachine.ads.networks.gam_dynamic;

/**
 * Adds finish and close to the base ad events; GenericAdLoadCallback forwards both.
 */
public interface FullscreenEventListener extends AdEventListener {

    /**
     * Callback that fires when the ad has finished
     */
    void onAdFinished2();


    /**
     * Callback that fires when the ad is closed
     */
    void onAdClosed();

}
