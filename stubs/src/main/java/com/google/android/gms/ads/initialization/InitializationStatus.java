// Stand-in for Google Mobile Ads' InitializationStatus: the start of each mediation adapter, by
// adapter class name.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

import java.util.Map;

public interface InitializationStatus {

    @NonNull
    Map<String, AdapterStatus> getAdapterStatusMap();
}
