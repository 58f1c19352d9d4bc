// Stand-in for the Pangle mediation SDK's PAGBannerRequest: the context the banner view is made in
// and its size.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;

public class PAGBannerRequest {
    final Context context;
    final PAGBannerSize size;

    public PAGBannerRequest(Context context, PAGBannerSize size) {
        this.context = context;
        this.size = size;
    }
}
