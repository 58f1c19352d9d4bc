/*
 * Holds an estimated price from a waterfall result together with its source string, and either may
 * be null. InternalAdCallback.onAdPriceReceived receives it.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.Nullable;

import io.bidmachine.protobuf.Waterfall;

public class WaterfallPriceInfo {

    @Nullable
    private final String source;

    @Nullable
    private final Waterfall.Result.EstimatedPrice estimatedPrice;

    /**
     * The arguments come in the order price then source, the reverse of the field declarations.
     */
    public WaterfallPriceInfo(
            @Nullable Waterfall.Result.EstimatedPrice estimatedPrice,
            @Nullable String source) {
        this.estimatedPrice = estimatedPrice;
        this.source = source;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    @Nullable
    public Waterfall.Result.EstimatedPrice getEstimatedPrice() {
        return estimatedPrice;
    }

}
