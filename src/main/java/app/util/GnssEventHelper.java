/*
 * Calls onStatusChanged on the given GNSS measurements callback with the supplied status.
 */
package app.util;

import android.location.GnssMeasurementsEvent.Callback;

public final class GnssEventHelper {
    public static void notifyStatusChanged(Callback callback, int status) {
        callback.onStatusChanged(status);
    }
}
