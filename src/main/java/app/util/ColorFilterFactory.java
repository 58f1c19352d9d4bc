package app.util;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

/**
 * Factory for creating color filters for Android graphics operations.
 * 
 * <p>Provides utility methods for creating {@link BlendModeColorFilter} instances
 * with specified colors and blending modes.
 */
public final class ColorFilterFactory {

    /**
     * Creates a color filter with the specified color and blend mode.
     * 
     * @param color the color to use for filtering
     * @param mode the blend mode to apply
     * @return a configured {@link BlendModeColorFilter}
     */
    public static BlendModeColorFilter createBlendFilter(int color, BlendMode mode) {
        // BlendModeColorFilter and BlendMode exist only from API level 29, so callers must check
        // the version first.
        return new BlendModeColorFilter(color, mode);
    }
}
