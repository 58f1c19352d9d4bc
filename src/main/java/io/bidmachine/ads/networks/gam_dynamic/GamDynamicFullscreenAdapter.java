/*
 * Fullscreen counterpart of the banner adapter, built on BaseFullscreenAdapter. ya wraps the
 * platform callback in a FullscreenAdLoadCallback, stores it as adLoadListener and asks the
 * network to load. getEventListener returns that same object, so fullscreen events go through the
 * load callback.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

class GamDynamicFullscreenAdapter extends BaseFullscreenAdapter {

    @Nullable
    @VisibleForTesting
    FullscreenLoadListener adLoadListener;

    protected GamDynamicFullscreenAdapter(@NonNull GamDynamicNetwork network) {
        super(network);
    }

    @Nullable
    @Override
    protected FullscreenEventListener getEventListener() {
        // This is null before ya runs and after tzO.
        return adLoadListener;
    }

    @Override
    public void ya(@NonNull ContextProvider contextProvider,
                               @NonNull io.bidmachine.unified.fN callback,
                               @NonNull io.bidmachine.unified.gghm adRequest,
                               @NonNull io.bidmachine.unified.GiI networkAdParams,
                               @NonNull NetworkAdUnit networkAdUnit) throws Throwable {
        adLoadListener = new FullscreenAdLoadCallback(callback, this);
        network.loadFullscreenAd(networkAdUnit, adLoadListener);
    }

    @Override
    public void tzO() {
        // The listener is dropped before the parent's cleanup, so getEventListener returns null
        // from then on.
        adLoadListener = null;
        super.tzO();
    }

    /**
     * Adds nothing to GenericAdLoadCallback. It only fixes the ad type to InterstitialInternalAd
     * so it can act as a FullscreenLoadListener.
     */
    @VisibleForTesting
    static final class FullscreenAdLoadCallback extends GenericAdLoadCallback<InterstitialInternalAd> implements FullscreenLoadListener {

        FullscreenAdLoadCallback(@NonNull io.bidmachine.unified.fN callback, @NonNull BaseFullscreenAdapter adapter) {
            super(callback, adapter);
        }

    }

}
