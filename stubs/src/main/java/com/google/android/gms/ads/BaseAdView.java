// Stand-in for Google Mobile Ads' BaseAdView, the view a banner is shown in. No ad server stands
// behind it: a banner loads for any ad unit id it is given and fails for an empty one; it reports
// its impression once it is loaded and attached to a window, never before onAdLoaded returns. It sends no paid events, having no
// revenue to report.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    @Nullable
    private AdSize adSize;
    @Nullable
    private AdListener listener;
    @Nullable
    private ResponseInfo responseInfo;
    private boolean loaded;
    private boolean impressionReported;
    private boolean deliveringLoad;

    protected BaseAdView(@NonNull Context context) {
        super(context);
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(@NonNull AdListener listener) {
        this.listener = listener;
    }

    /**
     * No paid event comes: the stand-in knows no revenue.
     */
    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(@NonNull AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        handler.post(() -> {
            AdListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
                return;
            }
            responseInfo = ResponseInfo.servedBy(adUnitId);
            loaded = true;
            impressionReported = false;
            deliveringLoad = true;
            listener.onAdLoaded();
            deliveringLoad = false;
            reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (deliveringLoad) {
            return;
        }
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressionReported && isAttachedToWindow() && listener != null) {
            impressionReported = true;
            listener.onAdImpression();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
