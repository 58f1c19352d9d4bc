// Stand-in for the BidMachine SDK's unified banner adapter (io.bidmachine.unified.IxoYF): the host
// loads a banner through ya, reports it seen through DQUe, reads its custom parameters through Kr
// and destroys it through tzO.
package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

import java.util.Map;

public abstract class IxoYF {

    public void DQUe() {
    }

    @Nullable
    public Map<String, Object> Kr() {
        return null;
    }

    public abstract void ya(@NonNull ContextProvider contextProvider, @NonNull DQUe callback, @NonNull Ir adRequest,
                            @NonNull GiI networkAdParams, @NonNull NetworkAdUnit networkAdUnit) throws Throwable;

    public void tzO() {
    }
}
