// Stand-in for androidx core's LocationListenerCompat (an AAR): a LocationListener.
package androidx.core.location;

import android.location.LocationListener;

public interface LocationListenerCompat extends LocationListener {
}
