/*
 * Takes game info, and ad revenue as a double with an info string, for the tracking module.
 */
package com.common.route.ads.track;

/**
 * Route to the operations-tracking module.
 */
public interface OpTrackProvider {
    void reportGameInfo(String gameInfo);

    void reportMaxPurchase(double revenue, String info);

    void reportAdmobPurchase(double revenue, String info);
}
