// Stand-in for Google Mobile Ads' MediationBannerAd: a banner a mediation adapter loaded; the SDK
// shows its view.
package com.google.android.gms.ads.mediation;

import android.view.View;

import androidx.annotation.NonNull;

public interface MediationBannerAd {
    @NonNull
    View getView();
}
