// Stand-in for the BidMachine SDK as the host of network plug-ins: it registers a network under its
// name, initialises it, and asks it for the adapter of each ad format it loads and shows.
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.unified.FullscreenAdapter;
import io.bidmachine.unified.IxoYF;

import java.util.HashMap;
import java.util.Map;

public abstract class AdNetwork {

    private static final Map<String, AdNetwork> networks = new HashMap<>();

    public static void register(@NonNull Context context, @NonNull String name, @NonNull AdNetwork network) {
        network.init(context);
        networks.put(name, network);
    }

    @Nullable
    public static AdNetwork get(@NonNull String name) {
        return networks.get(name);
    }

    public abstract void init(@NonNull Context context);

    @NonNull
    public abstract IxoYF createBannerAdapter();

    @NonNull
    public abstract FullscreenAdapter createInterstitialAdapter();

    @NonNull
    public abstract FullscreenAdapter createRewardedAdapter();
}
