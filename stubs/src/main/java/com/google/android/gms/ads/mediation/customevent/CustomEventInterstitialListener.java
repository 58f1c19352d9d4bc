// Stand-in for Google Mobile Ads' legacy CustomEventInterstitialListener: how a custom event tells
// the SDK about its interstitial.
package com.google.android.gms.ads.mediation.customevent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(@NonNull AdError adError);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
