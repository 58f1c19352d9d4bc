// Stand-in for the Pangle mediation SDK's PAGBannerAdInteractionCallback, what happens to a shown
// banner.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGBannerAdInteractionCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);

    void onAdReturnRevenue(PAGAdEcpmInfo ecpmInfo);
}
