// Stand-in for Google Mobile Ads' legacy formats.NativeAd, of which the mediation's native ad mapper
// still takes the image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Nullable;

public abstract class NativeAd {

    /** An image asset of a native ad. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();

        public abstract double getScale();

        @Nullable
        public abstract Uri getUri();
    }
}
