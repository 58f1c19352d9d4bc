/*
 * Static helpers that call into a zzdnf object: getValue returns the result of zza_3, and the two
 * apply methods forward a value that may be null.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzdby;
import com.google.android.gms.internal.ads.zzdnf;
import com.google.android.gms.internal.ads.zzfhe;
import com.google.android.gms.internal.ads.zzfia;

public final class AdBuilderSupport {
    public static Object getValue(zzdnf builder) {
        return builder.zza_3();
    }

    /**
     * Passes the value to zzc, then returns the same builder typed as zzdby, so calls can be
     * chained.
     */
    public static zzdby applyFia(zzdnf builder, @Nullable zzfia value) {
        builder.zzc(value);
        return builder;
    }

    public static zzdby applyFhe(zzdnf builder, @Nullable zzfhe value) {
        builder.zzb(value);
        return builder;
    }
}
