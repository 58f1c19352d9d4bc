package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

/**
 * GenericAdLoadCallback for a BaseGamDynamicAd: stores the received ad on it and forwards the
 * events to the callback.
 */
class FullscreenCallbackDelegate<InternalAdType extends FullscreenInternalAd>
        extends GenericAdLoadCallback<InternalAdType> {

    FullscreenCallbackDelegate(@NonNull io.bidmachine.unified.fN callback, @NonNull BaseGamDynamicAd networkAd) {
        super(callback, networkAd);
    }

}
