// Stand-in for the AdVanta ad SDK's AdVantaBannerAd, a banner view. No ad server stands behind it:
// a banner loads for any unit id it is given and fails for an empty one; once loaded and attached
// to a window it reports its show, and a tap on it reports a click. It knows no price (0) and no
// creative ids.
package com.adv.advanta.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.adv.advanta.listener.AdVantaAdListener;

public class AdVantaBannerAd extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdVantaAdListener listener;
    private boolean loaded;
    private boolean showReported;

    public AdVantaBannerAd(Context context, String adzCode, int adzType, AdVantaAdListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(view -> {
            if (this.listener != null && loaded) {
                this.listener.onAdClick();
            }
        });
    }

    public void load(String unitId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadFailure("empty unit id");
                return;
            }
            loaded = true;
            showReported = false;
            listener.onAdLoadSuccess();
            reportShow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (loaded && !showReported && isAttachedToWindow() && listener != null) {
            showReported = true;
            listener.onAdShow(false, "");
        }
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
