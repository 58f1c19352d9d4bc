package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import io.bidmachine.utils.Kr;

/**
 * The events an internal ad reports while it loads and shows.
 */
public interface AdEventListener {

    void onAdShown();

    void onAdClicked();

    void onAdUnitFailed(@NonNull Kr error);

    /**
     * A failed show ends the ad unit as a failed load does.
     */
    default void onAdShowFailed(@NonNull Kr error) {
        onAdUnitFailed(error);
    }

}
