// Stand-in for the Pangle mediation SDK's PAGInterstitialRequest.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.content.Context;

public class PAGInterstitialRequest {

    public PAGInterstitialRequest(Context context) {
    }
}
