// Stand-in for Google Mobile Ads' MediationBannerAdCallback: a mediated banner's events.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
}
