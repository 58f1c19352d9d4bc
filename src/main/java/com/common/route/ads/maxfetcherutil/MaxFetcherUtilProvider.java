package com.common.route.ads.maxfetcherutil;

import java.util.HashMap;

/**
 * The route to the MAX creative-info module: it keeps the last MaxAd of each MAX ad unit, runs the
 * reports that wait for creative info on its own thread, and adds that info to a report.
 */
public interface MaxFetcherUtilProvider {
    void registerMaxAd(Object ad);

    void runOnCreativeReportThread(Runnable task, long delayMs, int typeOffset);

    void putExtraCreativeInfo(HashMap<String, Object> creativeInfo, String maxAdUnitId, int upType);
}
