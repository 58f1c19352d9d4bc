/*
 * Exposes one ad unit's id, a map of custom parameters, and a numeric price.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import java.util.Map;

public interface AdUnitParams {

    @NonNull
    String getAdUnitId();

    @NonNull
    Map<String, Object> getCustomParamsMap();

    double getPrice();

}
