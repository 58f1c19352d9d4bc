/*
 * Forwards internal load and ad events to one wrapped unified ad callback, passing any ad unit
 * through unchanged. The class leaves onAdReceived from InternalAdLoadCallback to subclasses,
 * which is why it is abstract.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import io.bidmachine.unified.tzO;
import io.bidmachine.utils.Kr;

abstract class CallbackDelegate<InternalAdType extends InternalAd,
        UnifiedAdCallbackType extends tzO>
        implements InternalAdLoadCallback<InternalAdType>, AdEventCallback {

    @NonNull
    private final UnifiedAdCallbackType callback;

    CallbackDelegate(@NonNull UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    /**
     * Lets subclasses report through the same callback that the forwarding methods below use.
     */
    @NonNull
    UnifiedAdCallbackType getCallback() {
        return callback;
    }

    @Override
    public void onAdLoaded() {
        callback.Kr();
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public void onAdShown() {
        callback.onAdShown();
    }

    @Override
    public void onAdUnitReady(@NonNull Kr adUnit) {
        callback.rmTWr(adUnit);
    }

    @Override
    public void onAdUnitFailed(@NonNull Kr adUnit) {
        callback.ya(adUnit);
    }

}
