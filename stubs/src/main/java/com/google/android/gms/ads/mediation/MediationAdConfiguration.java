// Stand-in for Google Mobile Ads' MediationAdConfiguration: what the SDK hands a mediation adapter
// for one ad request: the context, the server parameters of the ad unit's mediation setup and the
// extras the app's request carries for the adapter's class.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class MediationAdConfiguration {

    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;

    public MediationAdConfiguration(@NonNull Context context, @NonNull Bundle serverParameters,
                                    @NonNull Bundle mediationExtras) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public Bundle getServerParameters() {
        return serverParameters;
    }

    @NonNull
    public Bundle getMediationExtras() {
        return mediationExtras;
    }
}
