/*
 * Builds a RouteDiscoveryPreference.Builder, passing the given list and the active-scan flag to
 * its constructor unchanged.
 */
package app.util;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public final class RouteDiscoveryHelper {
    public static RouteDiscoveryPreference.Builder createBuilder(List routeCategories, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(routeCategories, activeScan);
    }

}
