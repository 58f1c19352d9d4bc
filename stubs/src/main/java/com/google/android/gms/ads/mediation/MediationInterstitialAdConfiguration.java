// Stand-in for Google Mobile Ads' MediationInterstitialAdConfiguration: an interstitial ad request to a mediation
// adapter (see MediationAdConfiguration).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {

    public MediationInterstitialAdConfiguration(@NonNull Context context, @NonNull Bundle serverParameters,
            @NonNull Bundle mediationExtras) {
        super(context, serverParameters, mediationExtras);
    }
}
