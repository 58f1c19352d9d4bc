/*
 * Connects a banner request to GamDynamicNetwork. ya creates a BannerAdLoadCallback, keeps it and
 * asks the network to load. When an ad arrives, the callback writes it into this adapter's ad
 * field. DQUe, Kr and tzO all read that shared field: DQUe forwards onShown, Kr returns the ad's
 * custom params, and tzO drops the listener and destroys the ad. Each of them accepts a null ad,
 * so they can run before a load completes or after cleanup.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.core.VisibilitySource;
import io.bidmachine.unified.IxoYF;

import java.util.Map;

class GamDynamicBannerAdapter extends IxoYF {

    @NonNull
    private final GamDynamicNetwork network;
    @Nullable
    @VisibleForTesting
    BannerInternalAd ad;
    @Nullable
    @VisibleForTesting
    BannerLoadListener adLoadListener;

    protected GamDynamicBannerAdapter(@NonNull GamDynamicNetwork network) {
        this.network = network;
    }

    @Override
    public void DQUe() {
        super.DQUe();
        // The field is read once into a local, so the null check and the call below use the same
        // reference.
        InternalAd ad = this.ad;
        if (ad != null) {
            ad.onShown();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> Kr() {
        InternalAd ad = this.ad;
        return ad != null ? ad.getCustomParamsMap() : null;
    }

    @Override
    public void ya(@NonNull ContextProvider contextProvider,
                               @NonNull io.bidmachine.unified.DQUe callback,
                               @NonNull io.bidmachine.unified.Ir adRequest,
                               @NonNull io.bidmachine.unified.GiI networkAdParams,
                               @NonNull NetworkAdUnit networkAdUnit) throws Throwable {
        // The listener is kept in a field so that tzO can drop it later.
        adLoadListener = new BannerAdLoadCallback(callback, this);
        network.loadBannerAd(networkAdUnit, adLoadListener);
    }

    @Override
    public void tzO() {
        adLoadListener = null;
        InternalAd ad = this.ad;
        if (ad != null) {
            ad.destroy();
            // The field is cleared after destroy, so later DQUe calls do nothing and Kr returns
            // null.
            this.ad = null;
        }
    }

    @VisibleForTesting
    static final class BannerAdLoadCallback extends CallbackDelegate<BannerInternalAd, io.bidmachine.unified.DQUe> implements BannerLoadListener {
        @NonNull
        private final GamDynamicBannerAdapter adapter;

        BannerAdLoadCallback(@NonNull io.bidmachine.unified.DQUe callback,
                             @NonNull GamDynamicBannerAdapter adapter) {
            super(callback);
            this.adapter = adapter;
        }

        @Override
        public void onAdReceived(@NonNull BannerInternalAd ad) {
            // Storing the ad here gives DQUe, Kr and tzO something to act on.
            adapter.ad = ad;
            // When the ad unit's override-callbacks flag is set, the visibility source is switched
            // to BidMachine before the view is reported as loaded.
            if (ad.getAdUnit().getOverrideCallbacks()) {
                getCallback().setVisibilitySource(VisibilitySource.BidMachine);
            }
            getCallback().onAdLoaded(ad.getView());
        }
    }

}
