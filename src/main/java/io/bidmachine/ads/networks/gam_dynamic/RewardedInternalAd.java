/*
 * Rewarded fullscreen ad type that only forwards its arguments to FullscreenInternalAd. The shown
 * load callbacks are typed to interstitials, not to this class.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class RewardedInternalAd extends FullscreenInternalAd {

    public RewardedInternalAd(@NonNull InternalConfig internalConfig,
                              @NonNull ThreadExecutor executor,
                              @NonNull AdsFormat adsFormat,
                              @NonNull Waterfall.Configuration.AdUnit adUnit,
                              @NonNull InternalAdListener adListener) {
        super(internalConfig, executor, adsFormat, adUnit, adListener);
    }

}
