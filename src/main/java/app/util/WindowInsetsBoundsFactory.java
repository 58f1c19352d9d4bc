/*
 * Wraps the platform constructor for WindowInsetsAnimation.Bounds, pairing the lower and upper
 * inset bounds of an insets animation.
 */
package app.util;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class WindowInsetsBoundsFactory {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
