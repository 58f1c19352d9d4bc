// Stand-in for Google Mobile Ads' OnPaidEventListener: told the revenue of a shown ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {

    void onPaidEvent(@NonNull AdValue adValue);
}
