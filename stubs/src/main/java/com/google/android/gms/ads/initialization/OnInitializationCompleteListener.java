// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: told when the SDK has started.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(@NonNull InitializationStatus status);
}
