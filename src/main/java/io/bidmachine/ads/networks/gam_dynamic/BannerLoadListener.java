/*
 * Combines the load result and ad event callbacks for a banner load; BannerAdLoadCallback
 * implements it.
 */
package io.bidmachine.ads.networks.gam_dynamic;

interface BannerLoadListener extends InternalAdLoadCallback<BannerInternalAd>, AdEventListener {

}
