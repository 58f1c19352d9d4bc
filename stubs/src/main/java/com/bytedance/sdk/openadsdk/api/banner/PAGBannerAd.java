// Stand-in for the Pangle mediation SDK's PAGBannerAd. No ad server stands behind it: a banner
// loads (on the main thread) for any slot id it is given and fails for an empty one; its view (of
// the size asked, blank), once attached to a window, reports its show and the fill's revenue info
// (which holds no price), and a tap on it reports a click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

public class PAGBannerAd {
    private final PAGAdEcpmInfo ecpmInfo;
    private FrameLayout bannerView;
    private PAGBannerAdInteractionCallback callback;
    private boolean showReported;

    private PAGBannerAd(PAGBannerRequest request, String slotId) {
        ecpmInfo = new PAGAdEcpmInfo(slotId, "banner");
        bannerView = new FrameLayout(request.context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!showReported && callback != null) {
                    showReported = true;
                    callback.onAdShowed();
                    callback.onAdReturnRevenue(ecpmInfo);
                }
            }
        };
        float density = request.context.getResources().getDisplayMetrics().density;
        bannerView.setMinimumWidth((int) (request.size.width * density));
        bannerView.setMinimumHeight((int) (request.size.height * density));
        bannerView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        });
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                callback.onError(new PAGErrorModel(-1, "empty slot id"));
            } else {
                callback.onAdLoaded(new PAGBannerAd(request, slotId));
            }
        });
    }

    public void setAdInteractionCallback(PAGBannerAdInteractionCallback callback) {
        this.callback = callback;
    }

    public PAGRevenueInfo getPAGRevenueInfo() {
        return new PAGRevenueInfo(ecpmInfo);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        callback = null;
        bannerView = null;
    }
}
