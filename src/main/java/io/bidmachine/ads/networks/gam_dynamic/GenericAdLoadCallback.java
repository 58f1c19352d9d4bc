/*
 * Passes a fullscreen load and its events on to the platform callback. A received ad is stored in
 * the adapter before onAdLoaded is called. Finished and closed events are forwarded unchanged.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

class GenericAdLoadCallback<InternalAdType extends FullscreenInternalAd>
        extends CallbackDelegate<InternalAdType, io.bidmachine.unified.fN>
        implements InternalAdLoadCallback<InternalAdType>, FullscreenEventListener {

    @NonNull
    private final BaseFullscreenAdapter adapter;

    GenericAdLoadCallback(@NonNull io.bidmachine.unified.fN callback, @NonNull BaseFullscreenAdapter adapter) {
        super(callback);
        this.adapter = adapter;
    }

    @Override
    public void onAdReceived(@NonNull InternalAdType ad) {
        // The ad is set before onAdLoaded, so the adapter already holds it when the platform
        // reacts to the load.
        adapter.ad = ad;
        getCallback().onAdLoaded();
    }

    @Override
    public void onAdFinished2() {
        // The listener method onAdFinished2 maps to the platform's onAdFinished.
        getCallback().onAdFinished();
    }

    @Override
    public void onAdClosed() {
        getCallback().onAdClosed();
    }

}
