// Stand-in for Google Mobile Ads' MediationAdLoadCallback: how a mediation adapter hands the SDK the
// ad it loaded, getting back the callback for that ad's events, or why it loaded none.
package com.google.android.gms.ads.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    @NonNull
    MediationAdCallbackT onSuccess(@NonNull MediationAdT mediationAd);

    void onFailure(@NonNull AdError adError);
}
