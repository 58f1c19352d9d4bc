// Stand-in for Google Mobile Ads' MediationRewardedAdCallback: a mediated rewarded ad's events, its
// video's and the reward.
package com.google.android.gms.ads.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onAdFailedToShow(@NonNull AdError adError);

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward();
}
