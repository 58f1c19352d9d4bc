// Stand-in for Google Mobile Ads' MediationBannerAdConfiguration: a banner request to a mediation
// adapter, with the banner's size.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {

    private final AdSize adSize;

    public MediationBannerAdConfiguration(@NonNull Context context, @NonNull Bundle serverParameters,
                                          @NonNull Bundle mediationExtras, @NonNull AdSize adSize) {
        super(context, serverParameters, mediationExtras);
        this.adSize = adSize;
    }

    @NonNull
    public AdSize getAdSize() {
        return adSize;
    }
}
