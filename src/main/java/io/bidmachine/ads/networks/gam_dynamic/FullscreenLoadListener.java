/*
 * Load callback typed to interstitial ads that also receives the fullscreen finished and closed
 * events.
 */
package io.bidmachine.ads.networks.gam_dynamic;

interface FullscreenLoadListener extends InternalAdLoadCallback<InterstitialInternalAd>, FullscreenEventListener {

}
