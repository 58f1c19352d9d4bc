/*
 * Gathers static hooks that take a zzaep event with request, response, size, timing, exception or
 * identifier data; every body is empty, so calls leave all arguments untouched and return
 * immediately.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzaep;
import com.google.android.gms.internal.ads.zzbv;
import com.google.android.gms.internal.ads.zziz;
import com.google.android.gms.internal.ads.zzjb;
import com.google.android.gms.internal.ads.zzjc;
import com.google.android.gms.internal.ads.zzv;

/**
 * Static callbacks for zzaep events that do nothing.
 */
public final class AdEventLogger {

    public static void logAdSize(zzaep adEvent, long size, int appPackage) {
    }

    /**
     * rtbAd may be null, as annotated; with an empty body no argument is ever dereferenced.
     */
    public static void logAdResponse(zzaep adEvent, zzv ad, @Nullable zzjc rtbAd) {
    }

    public static void logAdRequest(zzaep adEvent, zzjb adRequest) {
    }

    public static void logAdMetadata(zzaep adEvent, zzbv metadata) {
    }

    public static void logAdConfig(zzaep adEvent, zziz config) {
    }

    public static void logAdInterval(zzaep adEvent, String event, long value, long sessionId) {
    }

    /**
     * The exception passed here is not rethrown, so the caller continues after reporting it.
     */
    public static void logAdException(zzaep adEvent, Exception e) {
    }

    public static void logAdLoad(zzaep adEvent, zzjb adRequest) {
    }

    public static void logAdValue(zzaep adEvent, Object ad, long elapsed) {
    }

    public static void logAdProgress(zzaep adEvent, int time, long duration) {
    }

    public static void logAdIdentifier(zzaep adEvent, String identifier) {
    }
}
