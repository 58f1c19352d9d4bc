// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (its amount and type
// come from the ad server, which the stand-in has not, so it carries none).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
