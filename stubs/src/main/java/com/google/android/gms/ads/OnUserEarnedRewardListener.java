// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when a rewarded ad rewards the user.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(@NonNull RewardItem reward);
}
