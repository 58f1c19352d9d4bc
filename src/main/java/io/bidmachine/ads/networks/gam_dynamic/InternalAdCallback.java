/*
 * The two outcomes an InternalAd reports: a price, whose WaterfallPriceInfo may be null, or a
 * failure with a non-null exception.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.utils.Kr;

public interface InternalAdCallback {

    void onAdPriceReceived(@NonNull InternalAd internalAd,
                           @Nullable WaterfallPriceInfo waterfallPriceInfo);

    void onAdFailed(@NonNull InternalAd internalAd, @NonNull Kr adException);

}
