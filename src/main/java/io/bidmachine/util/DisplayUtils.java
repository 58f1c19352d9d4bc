package io.bidmachine.util;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {

    /**
     * The display's density: pixels per dp.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The scale from dp to pixels, the display's density.
     */
    public static float getScale(Context context) {
        return getDensity(context);
    }

    /**
     * The value in pixels: a pixel value stays, a value in any other unit is scaled.
     */
    public static float scaleFromDp(float scale, int unit, float value) {
        return unit == TypedValue.COMPLEX_UNIT_PX ? value : value * scale;
    }
}
