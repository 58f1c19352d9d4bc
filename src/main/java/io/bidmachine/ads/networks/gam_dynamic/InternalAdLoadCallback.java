package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import io.bidmachine.utils.Kr;

/**
 * Receives a loaded internal ad of the given type, and notice that an ad unit is ready.
 */
interface InternalAdLoadCallback<InternalAdType extends InternalAd> {

    void onAdReceived(@NonNull InternalAdType ad);

    void onAdUnitReady(@NonNull Kr adUnit);

}
