package io.bidmachine.ads.networks.gam_dynamic;

/**
 * The load callback under the name the listener interfaces use: the same as InternalAdLoadCallback.
 */
interface InternalAdCallback2<InternalAdType extends InternalAd> extends InternalAdLoadCallback<InternalAdType> {

}
