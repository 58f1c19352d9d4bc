// Stand-in for Google Mobile Ads' legacy CustomEventBannerListener: how a custom event tells the SDK
// about its banner.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public interface CustomEventBannerListener {
    void onAdLoaded(@NonNull View view);

    void onAdFailedToLoad(@NonNull AdError adError);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
