// Stand-in for AppLovin MAX's MaxRewardedAdListener: a full-screen ad that also rewards the user.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
