// Stand-in for Google Mobile Ads' NativeAd: a native ad's assets, loaded by an AdLoader, which the
// app lays out itself in a NativeAdView. Bound to its NativeAdView, it counts its impression once
// the view is on screen and a click on its asset views (the hooks the view calls); a paid event
// follows each impression the SDK counts (see AdLoader).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.List;
import java.util.Map;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();

        public abstract double getScale();

        @Nullable
        public abstract Uri getUri();
    }

    @Nullable
    private OnPaidEventListener paidEventListener;

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract Double getStarRating();

    @Nullable
    public abstract String getStore();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract String getPrice();

    @Nullable
    public abstract Image getIcon();

    @NonNull
    public abstract List<Image> getImages();

    @Nullable
    public abstract ResponseInfo getResponseInfo();

    @Nullable
    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    @Nullable
    public OnPaidEventListener getOnPaidEventListener() {
        return paidEventListener;
    }

    /** The view the app bound the ad to, with its asset views by name. */
    protected void onBound(@NonNull NativeAdView view, @NonNull Map<String, View> assetViews) {
    }

    protected void recordImpression() {
    }

    protected void recordClick() {
    }
}
