// Stand-in for the BidMachine SDK's unified fullscreen (interstitial, rewarded) adapter: the host
// loads the ad through ya, shows it through show and destroys it through tzO.
package io.bidmachine.unified;

import androidx.annotation.NonNull;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

public abstract class FullscreenAdapter {

    public abstract void ya(@NonNull ContextProvider contextProvider, @NonNull fN callback, @NonNull gghm adRequest,
                            @NonNull GiI networkAdParams, @NonNull NetworkAdUnit networkAdUnit) throws Throwable;

    public abstract void show(@NonNull ContextProvider contextProvider);

    public void tzO() {
    }
}
