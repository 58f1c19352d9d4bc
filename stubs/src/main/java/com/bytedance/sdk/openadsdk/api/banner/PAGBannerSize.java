// Stand-in for the Pangle mediation SDK's PAGBannerSize, a banner's width and height in dp.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    final int width;
    final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
