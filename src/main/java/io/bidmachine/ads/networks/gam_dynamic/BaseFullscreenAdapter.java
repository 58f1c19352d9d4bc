package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.unified.FullscreenAdapter;
import io.bidmachine.utils.Kr;

/**
 * Keeps the fullscreen ad a load received (set by GenericAdLoadCallback) and shows it to the event
 * listener of the subclass.
 */
abstract class BaseFullscreenAdapter extends FullscreenAdapter {

    @NonNull
    protected final GamDynamicNetwork network;
    @Nullable
    FullscreenInternalAd ad;

    BaseFullscreenAdapter(@NonNull GamDynamicNetwork network) {
        this.network = network;
    }

    @Nullable
    protected abstract FullscreenEventListener getEventListener();

    @Override
    public abstract void ya(@NonNull ContextProvider contextProvider,
                            @NonNull io.bidmachine.unified.fN callback,
                            @NonNull io.bidmachine.unified.gghm adRequest,
                            @NonNull io.bidmachine.unified.GiI networkAdParams,
                            @NonNull NetworkAdUnit networkAdUnit) throws Throwable;

    /**
     * With no listener (before a load, after tzO) there is no one to show to.
     */
    @Override
    public void show(@NonNull ContextProvider contextProvider) {
        FullscreenEventListener eventListener = getEventListener();
        if (eventListener == null) {
            return;
        }
        FullscreenInternalAd ad = this.ad;
        if (ad == null) {
            eventListener.onAdShowFailed(Kr.GiI("No ad loaded", null));
            return;
        }
        ad.show(contextProvider.getActivity(), eventListener);
    }

    @Override
    public void tzO() {
        FullscreenInternalAd ad = this.ad;
        if (ad != null) {
            ad.destroy();
            this.ad = null;
        }
    }

}
