// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants. Its amount and type
// come from the ad server, which the stand-in has not, so it carries none: no type ("") and 0.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface RewardItem {

    int getAmount();

    @NonNull
    String getType();
}
