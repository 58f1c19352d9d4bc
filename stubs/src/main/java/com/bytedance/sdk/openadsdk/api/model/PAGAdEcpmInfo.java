// Stand-in for the Pangle mediation SDK's PAGAdEcpmInfo, one network's fill of an ad. With no ad
// server, the stand-in's fills are Pangle's own ("pangle"), for the slot id asked, at the placement
// of that id. It invents no price: the revenue is the system property pangle.standin.revenue, else
// empty; cpm, currency and precision are empty.
package com.bytedance.sdk.openadsdk.api.model;

public class PAGAdEcpmInfo {
    private final String adUnit;
    private final String adFormat;

    public PAGAdEcpmInfo(String adUnit, String adFormat) {
        this.adUnit = adUnit;
        this.adFormat = adFormat;
    }

    public String getAdnName() {
        return "pangle";
    }

    public String getPlacement() {
        return adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getRevenue() {
        return System.getProperty("pangle.standin.revenue", "");
    }

    public String getCpm() {
        return "";
    }

    public String getCurrency() {
        return "";
    }

    public String getPrecision() {
        return "";
    }

    /**
     * 0: a waterfall fill (the stand-in holds no auction).
     */
    public int getBiddingType() {
        return 0;
    }

    @Override
    public String toString() {
        return "PAGAdEcpmInfo{" + getAdnName() + " " + adUnit + " " + adFormat + "}";
    }
}
