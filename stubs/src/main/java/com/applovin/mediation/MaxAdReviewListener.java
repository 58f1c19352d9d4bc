// Stand-in for AppLovin MAX's MaxAdReviewListener: the creative id that MAX's ad review gives a shown ad.
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
