// Stand-in for Google Mobile Ads' NativeAdView: the layout a native ad is shown in, which knows the
// views of the ad's assets. Given the ad, it tells the ad a click on any asset view, and its
// impression once the view is attached to a window.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {

    private final Map<String, View> assetViews = new HashMap<>();
    @Nullable
    private NativeAd nativeAd;
    private boolean impressionRecorded;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public void setMediaView(@Nullable MediaView view) {
        assetViews.put("media", view);
    }

    public void setHeadlineView(@Nullable View view) {
        assetViews.put("headline", view);
    }

    public void setBodyView(@Nullable View view) {
        assetViews.put("body", view);
    }

    public void setCallToActionView(@Nullable View view) {
        assetViews.put("call_to_action", view);
    }

    public void setNativeAd(@NonNull NativeAd ad) {
        nativeAd = ad;
        impressionRecorded = false;
        Map<String, View> views = new HashMap<>();
        for (Map.Entry<String, View> asset : assetViews.entrySet()) {
            if (asset.getValue() != null) {
                views.put(asset.getKey(), asset.getValue());
                asset.getValue().setOnClickListener(v -> ad.recordClick());
            }
        }
        ad.onBound(this, views);
        recordImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    private void recordImpression() {
        if (nativeAd != null && !impressionRecorded && isAttachedToWindow()) {
            impressionRecorded = true;
            nativeAd.recordImpression();
        }
    }

    public void destroy() {
        nativeAd = null;
    }
}
