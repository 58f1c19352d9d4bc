// Stand-in for Google Mobile Ads' AdRequest: the request an ad is loaded with, and the extras it
// carries for a network's adapter.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;
    @Nullable
    private final String requestAgent;

    protected AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
        requestAgent = builder.requestAgent;
    }

    @Nullable
    public Bundle getNetworkExtrasBundle(@NonNull Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        @Nullable
        private String requestAgent;

        public Builder setRequestAgent(@NonNull String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
