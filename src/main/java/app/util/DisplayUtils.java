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
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels to density-independent pixels on this screen.
     */
    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The attribution SDK's device id; that SDK is not part of this build, so "".
     */
    public static String getAdid() {
        return "";
    }
}
