// Stand-in for the Pangle mediation SDK's PAGInterstitialAdInteractionCallback, what happens to a
// shown interstitial.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGInterstitialAdInteractionCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);

    void onAdReturnRevenue(PAGAdEcpmInfo ecpmInfo);
}
