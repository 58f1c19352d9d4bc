/*
 * Returns the zzieq that container.zze_3 yields for the given index.
 */
package app.util;

import com.google.android.gms.internal.ads.zziel;
import com.google.android.gms.internal.ads.zzieq;

public final class ZzielAccessor {

    public static zzieq getItemAt(zziel container, int index) {
        return container.zze_3(index);
    }
}
