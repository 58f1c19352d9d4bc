// Stand-in for Google Mobile Ads' MediationAdCallback: how a mediation adapter tells the SDK about
// an ad it loaded.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();
}
