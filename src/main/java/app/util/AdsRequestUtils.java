/*
 * Static helpers over a zzcuy builder. extractResult() returns the result of zza_3(). The two
 * with-methods pass the nullable value to zzc() or zzb() and return the same builder as a zzdby,
 * so calls can be chained.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzcuy;
import com.google.android.gms.internal.ads.zzdby;
import com.google.android.gms.internal.ads.zzfhe;
import com.google.android.gms.internal.ads.zzfia;

public final class AdsRequestUtils {

    public static Object extractResult(zzcuy builder) {
        return builder.zza_3();
    }

    public static zzdby withAdListener(zzcuy builder, @Nullable zzfia value) {
        builder.zzc(value);
        return builder;
    }

    public static zzdby withRequestInfo(zzcuy builder, @Nullable zzfhe value) {
        builder.zzb(value);
        return builder;
    }
}
