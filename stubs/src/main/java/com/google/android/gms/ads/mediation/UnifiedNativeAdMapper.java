// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper: a native ad a mediation adapter loaded, its
// assets copied in for the SDK, which builds the app's NativeAd from them. When the app binds that
// ad to its NativeAdView the SDK hands the mapper the view (trackViews), and takes it back when the
// ad is destroyed (untrackView); with the overrides off, the SDK counts impressions and clicks
// itself.
package com.google.android.gms.ads.mediation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnifiedNativeAdMapper {

    private String headline;
    private String body;
    private String callToAction;
    private Double starRating;
    private String store;
    private String advertiser;
    private String price;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images = new ArrayList<>();
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;

    public void setHeadline(@NonNull String headline) {
        this.headline = headline;
    }

    public void setBody(@NonNull String body) {
        this.body = body;
    }

    public void setCallToAction(@NonNull String callToAction) {
        this.callToAction = callToAction;
    }

    public void setStarRating(@Nullable Double starRating) {
        this.starRating = starRating;
    }

    public void setStore(@NonNull String store) {
        this.store = store;
    }

    public void setAdvertiser(@NonNull String advertiser) {
        this.advertiser = advertiser;
    }

    public void setPrice(@NonNull String price) {
        this.price = price;
    }

    public void setIcon(@NonNull NativeAd.Image icon) {
        this.icon = icon;
    }

    public void setImages(@NonNull List<NativeAd.Image> images) {
        this.images = images;
    }

    public void setOverrideImpressionRecording(boolean override) {
        overrideImpressionRecording = override;
    }

    public void setOverrideClickHandling(boolean override) {
        overrideClickHandling = override;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getPrice() {
        return price;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    @NonNull
    public List<NativeAd.Image> getImages() {
        return images;
    }

    public boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public void trackViews(@NonNull View containerView, @NonNull Map<String, View> clickableAssetViews,
                           @NonNull Map<String, View> nonClickableAssetViews) {
    }

    public void untrackView(@NonNull View view) {
    }
}
