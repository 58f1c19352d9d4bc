package com.jh.utils;

import com.common.common.utils.Logger;

/**
 * The ad engine's log under the tag "DAU-AdsSdk": the debug and config lines only while
 * Logger.showLog is on (a debuggable app), errors always.
 */
public class DAULogger {
    private static final String TAG = "DAU-AdsSdk";

    public static void LogDByDebug(String msg) {
        Logger.LogD(TAG, msg);
    }

    public static void LogDForConfig(String msg) {
        Logger.LogD(TAG + "-Config", msg);
    }

    public static void LogE(String msg) {
        Logger.LogE(TAG, msg);
    }

    public static void LogD(String msg) {
        Logger.LogD(TAG, msg);
    }

    /** The AdMob mediation adapters' debug lines, under "DAU-AdsSdk-AdMob" while Logger.showLog is on. */
    public static void LogDByAdMobDebug(String msg) {
        Logger.LogD(TAG + "-AdMob", msg);
    }
}
