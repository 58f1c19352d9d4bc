/*
 * shouldSkip always returns false and ignores the receiver object it is given.
 */
package app.util;

import com.google.android.gms.internal.ads.zzahb;

public final class AdFlagChecker {

    public static boolean shouldSkip(zzahb jsReceivers) {
        return false;
    }
}
