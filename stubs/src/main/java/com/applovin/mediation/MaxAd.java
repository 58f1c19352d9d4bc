// Stand-in for AppLovin MAX's MaxAd: the ad the MAX stand-in served. Its network, placement and
// revenue are what the stand-in was given (see ads.ServedAd); it invents none.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getDspName();

    double getRevenue();

    String getRevenuePrecision();
}
