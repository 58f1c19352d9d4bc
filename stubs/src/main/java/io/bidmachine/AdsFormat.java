// Stand-in for the BidMachine SDK's AdsFormat: the ad formats the host asks networks for.
package io.bidmachine;

public enum AdsFormat {
    Banner, Interstitial, Rewarded;

    /**
     * The ad type the format belongs to, as the host's event tracking names it.
     */
    public String getAdsType() {
        return name();
    }
}
