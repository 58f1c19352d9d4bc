package app.util;

import android.content.Context;

import java.util.Random;

/**
 * Small helpers for sizes on screen and random draws.
 */
public class DisplayUtils {
    private static final Random RANDOM = new Random();

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * The attribution SDK's device id; that SDK is not part of this build, so "".
     */
    public static String getAdid() {
        return "";
    }
}
