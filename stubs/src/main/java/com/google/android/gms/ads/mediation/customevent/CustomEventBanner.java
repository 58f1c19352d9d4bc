// Stand-in for Google Mobile Ads' legacy CustomEventBanner: a custom event that loads banners, asked
// with the custom event's parameter and the extras the app's request carries for its class.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner extends CustomEvent {
    void requestBannerAd(@NonNull Context context, @NonNull CustomEventBannerListener listener,
                         @Nullable String serverParameter, @NonNull AdSize size,
                         @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle customEventExtras);
}
