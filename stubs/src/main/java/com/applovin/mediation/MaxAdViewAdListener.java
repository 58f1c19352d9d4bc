// Stand-in for AppLovin MAX's MaxAdViewAdListener: a banner view's life, with its expand and collapse.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
