// Stand-in for the Pangle mediation SDK's PAGInterstitialAd. No ad server stands behind it: an ad
// loads (on the main thread) for any slot id it is given and fails for an empty one. Shown once, it
// covers the activity with a plain full-screen dialog and reports its show and the fill's revenue
// info (which holds no price); a tap on it reports a click, and its close (the dialog dismissed, as
// by the back key) reports the dismissal. A second show reports a show failure.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

public class PAGInterstitialAd {
    private final PAGAdEcpmInfo ecpmInfo;
    private PAGInterstitialAdInteractionCallback callback;
    private boolean shown;

    private PAGInterstitialAd(String slotId) {
        ecpmInfo = new PAGAdEcpmInfo(slotId, "interstitial");
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                callback.onError(new PAGErrorModel(-1, "empty slot id"));
            } else {
                callback.onAdLoaded(new PAGInterstitialAd(slotId));
            }
        });
    }

    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        this.callback = callback;
    }

    public PAGRevenueInfo getPAGRevenueInfo() {
        return new PAGRevenueInfo(ecpmInfo);
    }

    public boolean isReady() {
        return !shown;
    }

    public void show(Activity activity) {
        PAGInterstitialAdInteractionCallback listener = callback;
        if (shown) {
            if (listener != null) {
                listener.onAdShowFailed(new PAGErrorModel(-1, "ad already shown"));
            }
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View content = new View(activity);
        dialog.setContentView(content);
        if (listener != null) {
            content.setOnClickListener(view -> listener.onAdClicked());
            dialog.setOnDismissListener(d -> listener.onAdDismissed());
        }
        dialog.show();
        if (listener != null) {
            listener.onAdShowed();
            listener.onAdReturnRevenue(ecpmInfo);
        }
    }
}
