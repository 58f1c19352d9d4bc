// Stand-in for the BidMachine SDK's NetworkAdUnit: the waterfall ad unit the host asks a network to load.
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.Waterfall;

public class NetworkAdUnit {

    @NonNull
    private final Waterfall.Configuration.AdUnit adUnit;

    public NetworkAdUnit(@NonNull Waterfall.Configuration.AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @NonNull
    public Waterfall.Configuration.AdUnit getAdUnit() {
        return adUnit;
    }
}
