// Stand-in for the AdVanta ad SDK's AdVantaIntAd, a full-screen ad. No ad server stands behind it:
// an ad loads for any unit id it is given and fails for an empty one; showing a loaded ad reports
// its show and, with no screen for the user to close, its close right after; showing one that is
// not loaded reports a show failure. It knows no price (0) and no creative ids.
package com.adv.advanta.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.advanta.listener.AdVantaAdListener;

public class AdVantaIntAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdVantaAdListener listener;
    private boolean loaded;

    public AdVantaIntAd(Context context, String adzCode, int adzType, AdVantaAdListener listener) {
        this.listener = listener;
    }

    public void load(String unitId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            loaded = !TextUtils.isEmpty(unitId);
            if (loaded) {
                listener.onAdLoadSuccess();
            } else {
                listener.onAdLoadFailure("empty unit id");
            }
        });
    }

    public boolean isLoad() {
        return loaded;
    }

    public void show(Activity activity) {
        boolean ready = loaded;
        loaded = false;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onAdShowFailure("ad not loaded");
                return;
            }
            listener.onAdShow(false, "");
            listener.onAdClose();
        });
    }

    public double getAdPrice() {
        return 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
