/*
 * Static helpers forwarding location events to a LocationListenerCompat; only the batch helper
 * acts, calling onLocationChanged once per element in index order, while the first-fix, provider
 * and status helpers have empty bodies.
 */
package app.util;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

import java.util.List;

public final class LocationListenerNotifier {
    public static void notifyLocationsChanged(LocationListenerCompat listener, @NonNull List locations) {
        int size = locations.size();
        for (int idx = 0; idx < size; idx++) {
            // Each element is cast to Location, so a non-Location element throws
            // ClassCastException after earlier elements were already delivered.
            listener.onLocationChanged((Location) locations.get(idx));
        }
    }

    public static void notifyFirstFix(LocationListenerCompat listener, int ttffMs) {
    }

    public static void notifyProviderEnabled(LocationListenerCompat listener, @NonNull String provider) {
    }

    public static void notifyProviderDisabled(LocationListenerCompat listener, @NonNull String provider) {
    }

    public static void notifyStatusChanged(LocationListenerCompat listener, @NonNull String provider, int status, @Nullable Bundle extras) {
    }

}
