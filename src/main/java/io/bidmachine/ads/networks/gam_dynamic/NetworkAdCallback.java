/*
 * Combines rewarded-ad load callbacks with fullscreen event callbacks in one type.
 */
package io.bidmachine.ads.networks.gam_dynamic;

interface NetworkAdCallback extends InternalAdLoadCallback<RewardedInternalAd>, FullscreenEventListener {
}
