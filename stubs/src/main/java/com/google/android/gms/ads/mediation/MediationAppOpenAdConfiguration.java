// Stand-in for Google Mobile Ads' MediationAppOpenAdConfiguration: an app-open ad request to a mediation
// adapter (see MediationAdConfiguration).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class MediationAppOpenAdConfiguration extends MediationAdConfiguration {

    public MediationAppOpenAdConfiguration(@NonNull Context context, @NonNull Bundle serverParameters,
            @NonNull Bundle mediationExtras) {
        super(context, serverParameters, mediationExtras);
    }
}
