// Stand-in for Google Mobile Ads' own network adapter class: requests carry its extras under its
// class, and its class name marks an ad Google's own network served.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
