package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

/**
 * Receives an internal ad's lifecycle changes (loading, visibility toggles, destruction and
 * expiry), each with the affected ad.
 */
public interface InternalAdListener {

    void onAdLoaded(@NonNull InternalAd ad);

    void onAdVisibilityChanged(@NonNull InternalAd ad, boolean visible);

    void onAdDestroyed(@NonNull InternalAd ad);

    void onAdExpired(@NonNull InternalAd ad);

}
