// Stand-in for the Pangle mediation SDK's PAGBannerAdLoadCallback, a banner load's outcome.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGBannerAdLoadCallback {
    void onAdLoaded(PAGBannerAd ad);

    void onError(PAGErrorModel error);
}
