package io.bidmachine.util;

import android.content.res.Resources;

public final class DimensionConverter {

    /**
     * dp in pixels at the display's density, rounded.
     */
    public static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
