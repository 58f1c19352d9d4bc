package app.util;

import com.jh.adapters.DAUAdsAdapter;

/**
 * The adapter a controller picked to show, with its raw price, its quality-weighted ecpm, the
 * weight used and the ad-quality report context that goes with the show.
 */
public class SelectionResult {
    public DAUAdsAdapter adapter;
    public double price;
    public double ecpm;
    public double weightPercent;
    public AdQualityEventCounts eventCounts;
}
