// Part of the AppLovin MAX stand-in: the ad it serves. No ad server stands behind the stand-in, so
// the fill's network, its placement and its revenue are what the stand-in is given through the
// system properties applovin.standin.network, applovin.standin.placement and
// applovin.standin.revenue (dollars per impression); without them the network and placement are
// empty and the revenue is 0. It gives no creative id and no DSP. Its c() names the network as
// SafeDK knows it: CUSTOM_NETWORK_SDK for a custom network's fill, else the network's name in
// upper case.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.Locale;

public final class ServedAd implements MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final String networkName = System.getProperty("applovin.standin.network", "");
    private final String networkPlacement = System.getProperty("applovin.standin.placement", "");
    private final String revenue = System.getProperty("applovin.standin.revenue");

    ServedAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getNetworkPlacement() {
        return networkPlacement;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getDspName() {
        return null;
    }

    public String c() {
        return System.getProperty("applovin.standin.adapter") != null ? "CUSTOM_NETWORK_SDK"
                : networkName.toUpperCase(Locale.US);
    }

    @Override
    public double getRevenue() {
        return revenue == null ? 0 : Double.parseDouble(revenue);
    }

    @Override
    public String getRevenuePrecision() {
        return revenue == null ? "undefined" : "exact";
    }

    @Override
    public String toString() {
        return "MaxAd{" + format + ", " + adUnitId + ", network=" + networkName + ", revenue=" + getRevenue() + "}";
    }
}
