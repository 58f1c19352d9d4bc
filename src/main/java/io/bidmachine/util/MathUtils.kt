/*
 * Interpolates linearly, e.g. lerp(10, 20, 0.25) = 12.5, and delegates pixel scaling.
 */
package io.bidmachine.util

object MathUtils {

    @JvmStatic
    fun lerp(start: Float, end: Float, fraction: Float): Float {
        return start + fraction * (end - start)
    }

    @JvmStatic
    fun scaleToPixels(value: Int): Int = DimensionConverter.toPixels(value)
}
