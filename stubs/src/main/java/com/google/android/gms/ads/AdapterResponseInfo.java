// Stand-in for Google Mobile Ads' AdapterResponseInfo: one adapter's answer in a mediation chain.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterResponseInfo {

    private final String adapterClassName;
    private final Bundle credentials;
    @Nullable
    private final AdError adError;

    AdapterResponseInfo(String adapterClassName, Bundle credentials, @Nullable AdError adError) {
        this.adapterClassName = adapterClassName;
        this.credentials = credentials;
        this.adError = adError;
    }

    @NonNull
    public String getAdapterClassName() {
        return adapterClassName;
    }

    /**
     * The adapter's server parameters.
     */
    @NonNull
    public Bundle getCredentials() {
        return credentials;
    }

    /**
     * Why this adapter did not serve, null when it did.
     */
    @Nullable
    public AdError getAdError() {
        return adError;
    }
}
