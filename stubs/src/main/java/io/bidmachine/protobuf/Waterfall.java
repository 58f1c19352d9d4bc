// Stand-in for the BidMachine SDK's Waterfall protobuf message: a waterfall ad unit (its network
// ad unit id, custom parameters and whether the host overrides the network's callbacks) and the
// estimated price type.
package io.bidmachine.protobuf;

import androidx.annotation.NonNull;

import java.util.Map;

public final class Waterfall {

    public static final class Configuration {

        public static final class AdUnit {

            @NonNull
            private final String adUnitId;
            @NonNull
            private final Map<String, Object> customParams;
            private final boolean overrideCallbacks;

            public AdUnit(@NonNull String adUnitId, @NonNull Map<String, Object> customParams, boolean overrideCallbacks) {
                this.adUnitId = adUnitId;
                this.customParams = customParams;
                this.overrideCallbacks = overrideCallbacks;
            }

            @NonNull
            public String getAdUnitId() {
                return adUnitId;
            }

            @NonNull
            public Map<String, Object> getCustomParamsMap() {
                return customParams;
            }

            public boolean getOverrideCallbacks() {
                return overrideCallbacks;
            }
        }
    }

    public static final class Result {

        public static final class EstimatedPrice {
        }
    }
}
