// Stand-in for Google Mobile Ads' Adapter: the base of a mediation adapter that the SDK builds by its
// class name (see CustomEventSetup), initializes and asks for ads. A format the adapter does not load
// fails at once.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

public abstract class Adapter {

    @NonNull
    public abstract VersionInfo getVersionInfo();

    @NonNull
    public abstract VersionInfo getSDKVersionInfo();

    public abstract void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback callback,
                                    @NonNull List<MediationConfiguration> configurations);

    public void loadBannerAd(@NonNull MediationBannerAdConfiguration configuration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(unsupported("banner"));
    }

    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration configuration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(unsupported("interstitial"));
    }

    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration configuration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(unsupported("rewarded"));
    }

    public void loadRewardedInterstitialAd(@NonNull MediationRewardedAdConfiguration configuration,
                                           @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(unsupported("rewarded interstitial"));
    }

    public void loadNativeAd(@NonNull MediationNativeAdConfiguration configuration,
                             @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        callback.onFailure(unsupported("native"));
    }

    public void loadAppOpenAd(@NonNull MediationAppOpenAdConfiguration configuration,
                              @NonNull MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        callback.onFailure(unsupported("app open"));
    }

    private AdError unsupported(String format) {
        return new AdError(7, getClass().getSimpleName() + " does not support " + format + " ads.",
                "com.google.android.gms.ads");
    }
}
