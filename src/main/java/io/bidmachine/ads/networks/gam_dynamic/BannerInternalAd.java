/*
 * Base class for banner ads on top of InternalAd. It passes every constructor argument straight to
 * the parent and adds one hook that supplies the view to display.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class BannerInternalAd extends InternalAd {

    public BannerInternalAd(@NonNull InternalConfig internalConfig,
                            @NonNull ThreadExecutor executor,
                            @NonNull AdsFormat adsFormat,
                            @NonNull Waterfall.Configuration.AdUnit adUnit,
                            @NonNull InternalAdListener adListener) {
        super(internalConfig, executor, adsFormat, adUnit, adListener);
    }

    /**
     * BannerAdLoadCallback passes this view to onAdLoaded as soon as the ad arrives, so the view
     * may be null.
     */
    @Nullable
    protected abstract View getView();

}
