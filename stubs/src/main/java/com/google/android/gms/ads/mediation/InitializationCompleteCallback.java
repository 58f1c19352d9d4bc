// Stand-in for Google Mobile Ads' InitializationCompleteCallback: how a mediation adapter tells the
// SDK its initialization ended.
package com.google.android.gms.ads.mediation;

import androidx.annotation.NonNull;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(@NonNull String error);
}
