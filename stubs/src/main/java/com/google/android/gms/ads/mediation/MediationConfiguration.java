// Stand-in for Google Mobile Ads' MediationConfiguration: the server parameters of one mediation
// setup of an adapter, handed to it at initialization.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class MediationConfiguration {

    private final Bundle serverParameters;

    public MediationConfiguration(@NonNull Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    @NonNull
    public Bundle getServerParameters() {
        return serverParameters;
    }
}
