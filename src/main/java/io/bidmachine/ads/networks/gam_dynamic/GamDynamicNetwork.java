/*
 * Declares what the adapters need from the ad network: initialization and its state, format
 * support and version queries, ad unit setup and info lookup, one load call per ad kind with that
 * kind's listener, and release.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.NetworkAdUnit;

interface GamDynamicNetwork {

    void init(@NonNull Context context);

    boolean isInitialized();

    /**
     * The caller passes in whether the ad type is supported, and the implementation uses it when
     * deciding whether the format is enabled.
     */
    boolean isFormatEnabled(@NonNull AdsFormat type, boolean isAdTypeSupported);

    @Nullable
    String getVersion();

    @Nullable
    AdInfo getAdInfo(@NonNull NetworkAdUnit networkAdUnit, @NonNull AdsFormat adsFormat);

    void setupAdUnit(@NonNull NetworkAdUnit networkAdUnit);

    void loadNativeAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull NetworkAdCallback callback);

    void loadBannerAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull BannerLoadListener adLoadListener);

    void loadFullscreenAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull FullscreenLoadListener adLoadListener);

    void release();

}
