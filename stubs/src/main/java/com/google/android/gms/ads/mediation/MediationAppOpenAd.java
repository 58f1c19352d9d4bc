// Stand-in for Google Mobile Ads' MediationAppOpenAd: a full-screen ad a mediation adapter loaded,
// which the SDK asks to show.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

public interface MediationAppOpenAd {
    void showAd(@NonNull Context context);
}
