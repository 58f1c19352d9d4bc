// Stand-in for Google Mobile Ads' legacy CustomEventInterstitial: a custom event that loads
// interstitials (see CustomEventBanner) and shows the one it loaded.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial extends CustomEvent {
    void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener listener,
                               @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest,
                               @Nullable Bundle customEventExtras);

    void showInterstitial();
}
