/*
 * Sends rendering debug messages and throwables to Logcat at debug level under one shared tag.
 */
package io.bidmachine.rendering.internal;

import android.util.Log;

public final class DebugLog {

    private static final String TAG = "BidMachineRendering";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.d(TAG, "", throwable);
    }
}
