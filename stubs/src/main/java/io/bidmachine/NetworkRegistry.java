// Stand-in for BidMachine's NetworkRegistry, which registers the ad networks BidMachine mediates.
// The ad networks are not rebuilt here: Kr, the registration that NetworkRegistryTask runs, has none
// to register.
package io.bidmachine;

import android.content.Context;

public final class NetworkRegistry {

    public static void Kr(Context context, String key, NetworkRegistryCallback callback) {
    }
}
