// Stand-in for Google Mobile Ads' AdView, a banner. No ad server stands behind it: a banner loads
// for any ad unit id it is given and fails for an empty one; it reports its impression once it is
// loaded and attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    @Nullable
    private AdSize adSize;
    @Nullable
    private AdListener listener;
    private boolean loaded;
    private boolean impressionReported;

    public AdView(@NonNull Context context) {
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
            loaded = true;
            listener.onAdLoaded();
            reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressionReported && isAttachedToWindow() && listener != null) {
            impressionReported = true;
            listener.onAdImpression();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
