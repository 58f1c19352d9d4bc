// Stand-in for Google Mobile Ads' AdapterStatus: how one mediation adapter's start went.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface AdapterStatus {

    @NonNull
    String getDescription();

    int getLatency();
}
