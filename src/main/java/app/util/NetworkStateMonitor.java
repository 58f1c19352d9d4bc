/*
 * Caches in static fields whether the active network is validated and whether it uses a VPN
 * transport, refreshing both from ConnectivityManager. isNetworkCapable refreshes once 1000 ms
 * have passed since the last refresh, and isVpnActive once more than 10000 ms have passed. Both
 * share lastRefreshTime, so a refresh triggered by either resets the clock for the other. The
 * ConnectivityManager is looked up once and reused.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Monitor for network
 */
public class NetworkStateMonitor {

    /**
     * Both flags start false and keep their last values when a refresh throws.
     */
    private static boolean networkCapable = false;
    private static boolean vpnActive = false;
    /**
     * Declared volatile so that the double-checked lazy lookup publishes a fully assigned
     * reference to other threads.
     */
    private static volatile ConnectivityManager connectivityManager;
    private static long lastRefreshTime = 0;

    private static void refreshNetworkState(Context context) {
        try {
            ConnectivityManager manager = getConnectivityManager(context);
            Network activeNetwork = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);

            // When there is no active network the capabilities are null, and both flags drop to
            // false.
            if (capabilities != null) {
                networkCapable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                vpnActive = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } else {
                networkCapable = false;
                vpnActive = false;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // The timestamp is set even after an exception, so a failing lookup is retried only in the
        // next window.
        lastRefreshTime = System.currentTimeMillis();
    }

    public static boolean isNetworkCapable(Context context) {
        // 减少系统调用频率，每秒最多刷新一次
        long currentTime = System.currentTimeMillis();
        // Within 1000 ms of the last refresh the cached value is returned. A call 500 ms later
        // reuses it, and one exactly 1000 ms later refreshes.
        if (currentTime - lastRefreshTime < 1000) {
            return networkCapable;
        }
        // Stamped before refreshing, and refreshNetworkState stamps again when it ends.
        lastRefreshTime = currentTime;
        refreshNetworkState(context);
        return networkCapable;
    }

    public static boolean isVpnActive(Context context) {
        // 减少系统调用频率，每10秒刷新一次
        if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            refreshNetworkState(context);
        }
        return vpnActive;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            synchronized (NetworkStateMonitor.class) {
                if (connectivityManager == null) {
                    // Looked up from the first context passed in; contexts passed in later calls
                    // are ignored.
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }
}
