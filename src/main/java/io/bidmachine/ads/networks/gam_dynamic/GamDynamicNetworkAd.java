/*
 * Loads a network ad unit through GamAdLoader and keeps the holder that receives its callbacks as
 * the current ad. The base class reaches that holder through getAd. Each new load replaces the
 * previous holder, and destroy clears it before the base teardown runs.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

class GamDynamicNetworkAd extends BaseGamDynamicAd {

    @VisibleForTesting
    @Nullable
    NetworkAdCallback currentAd;

    protected GamDynamicNetworkAd(@NonNull GamDynamicNetwork network) {
        super(network);
    }

    @Nullable
    @Override
    protected FullscreenEventListener getAd() {
        return currentAd;
    }

    @Override
    public void loadAd(@NonNull ContextProvider context,
                       @NonNull io.bidmachine.unified.fN callback,
                       @NonNull io.bidmachine.unified.gghm params,
                       @NonNull io.bidmachine.unified.GiI listener,
                       @NonNull NetworkAdUnit adUnit) throws Throwable {
        // The holder is stored as currentAd before the load call, so getAd already returns it
        // while loading is under way.
        NetworkAdHolder adHolder = new NetworkAdHolder(callback, this);
        currentAd = adHolder;
        GamAdLoader.load(adUnit, adHolder);
    }

    @Override
    public void destroy() {
        // Cleared first, so getAd returns null while the base class is destroyed and afterwards.
        currentAd = null;
        super.destroy();
    }

    @VisibleForTesting
    static final class NetworkAdHolder extends FullscreenCallbackDelegate<RewardedInternalAd> implements NetworkAdCallback {

        NetworkAdHolder(@NonNull io.bidmachine.unified.fN callback,
                        @NonNull BaseGamDynamicAd networkAd) {
            super(callback, networkAd);
        }

    }

}
