package com.jh.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.BiddingReportManager;

/**
 * The report pid of a MAX fill's revenue: the pid its network's reports go under, as for the load.
 */
public class MaxAdRevenueUtil {

    public static String getReportPid(MaxAd ad, DAUAdzBaseConfig config, boolean isRetry) {
        return BiddingReportManager.getInstance().getMaxBiddingReportPid(ad.getNetworkName(),
                ad.getNetworkPlacement(), config, config.adzUnionIdVals, isRetry);
    }
}
