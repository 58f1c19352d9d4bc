// Stand-in for Google Mobile Ads' MediationAdRequest: the app's request as a legacy custom event gets
// it (the stand-in's carries nothing the custom events here read).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
