package com.common.common.utils;

import android.util.Log;

/**
 * The SDK's log. LogD writes only while showLog is on (a debuggable app); noRemoveLogD and LogE
 * always.
 */
public class Logger {
    public static boolean showLog;

    public static void LogD(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    public static void noRemoveLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isShowLog() {
        return showLog;
    }
}
