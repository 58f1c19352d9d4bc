/*
 * Lets subclasses implement loadAd and getAd instead of the parent's ya and getEventListener,
 * while BidMachine still calls ya, show and tzO on the parent. A load passes through ya to loadAd,
 * and the parent's show finds its listener through getAd, so a null from getAd makes show return
 * without doing anything.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

/**
 * BaseFullscreenAdapter under the names GamDynamicNetworkAd uses: loadAd, getAd and destroy are
 * ya, getEventListener and tzO.
 */
abstract class BaseGamDynamicAd extends BaseFullscreenAdapter {

    BaseGamDynamicAd(@NonNull GamDynamicNetwork network) {
        super(network);
    }

    @Nullable
    protected abstract FullscreenEventListener getAd();

    public abstract void loadAd(@NonNull ContextProvider context,
                                @NonNull io.bidmachine.unified.fN callback,
                                @NonNull io.bidmachine.unified.gghm params,
                                @NonNull io.bidmachine.unified.GiI listener,
                                @NonNull NetworkAdUnit adUnit) throws Throwable;

    public void destroy() {
        // Calls super.tzO, not tzO: tzO below is overridden to call destroy, so a plain tzO call
        // here would recurse until the stack overflows.
        super.tzO();
    }

    @Nullable
    @Override
    protected FullscreenEventListener getEventListener() {
        return getAd();
    }

    @Override
    public void ya(@NonNull ContextProvider contextProvider,
                   @NonNull io.bidmachine.unified.fN callback,
                   @NonNull io.bidmachine.unified.gghm adRequest,
                   @NonNull io.bidmachine.unified.GiI networkAdParams,
                   @NonNull NetworkAdUnit networkAdUnit) throws Throwable {
        loadAd(contextProvider, callback, adRequest, networkAdParams, networkAdUnit);
    }

    @Override
    public void tzO() {
        destroy();
    }

}
