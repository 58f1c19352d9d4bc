// Stand-in for AppLovin MAX's MaxInterstitialAd (see FullscreenAd for what it does).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId) {
        super(MaxAdFormat.INTERSTITIAL, adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
