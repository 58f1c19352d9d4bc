// Stand-in for Google Mobile Ads' MediaContent: a native ad's main media, here an image (the
// stand-in serves no video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MediaContent {
    boolean hasVideoContent();

    /** Width over height, 0 when unknown. */
    float getAspectRatio();

    @Nullable
    Drawable getMainImage();
}
