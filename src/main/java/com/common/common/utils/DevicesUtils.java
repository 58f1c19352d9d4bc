package com.common.common.utils;

import android.content.Context;

/**
 * Facts about the device.
 */
public class DevicesUtils {
    /**
     * True on a tablet: the screen's shorter side is 600dp or more.
     */
    public static boolean sz(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
