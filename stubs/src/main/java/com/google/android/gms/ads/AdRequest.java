// Stand-in for Google Mobile Ads' AdRequest: the request an ad is loaded with, and the extras it
// carries for a network's adapter or a legacy custom event's class.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;
    private final Map<Class<?>, Bundle> customEventExtras;
    @Nullable
    private final String requestAgent;

    protected AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
        customEventExtras = new HashMap<>(builder.customEventExtras);
        requestAgent = builder.requestAgent;
    }

    @Nullable
    public Bundle getNetworkExtrasBundle(@NonNull Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    @Nullable
    public Bundle getCustomEventExtrasBundle(@NonNull Class<?> customEventClass) {
        return customEventExtras.get(customEventClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private final Map<Class<?>, Bundle> customEventExtras = new HashMap<>();
        @Nullable
        private String requestAgent;

        /**
         * The agent is kept but nothing here reads it, whereas the SDK passes it along with the ad
         * request to mark where the request came from.
         */
        public Builder setRequestAgent(@NonNull String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public Builder addCustomEventExtrasBundle(@NonNull Class<?> customEventClass, @NonNull Bundle extras) {
            this.customEventExtras.put(customEventClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
