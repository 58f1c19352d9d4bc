package com.jh.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The prices of one MAX fill: the bidders that answered (network_name, network_placement and
 * revenue each), the best and the backup second price, and the adzPlat of the platform that won.
 */
public class MaxPriceBean {
    private final List<HashMap<String, Object>> maxPriceSuccessPlat;
    private final double secondBidPrice;
    private final double secondBidPriceBackUp;
    private final int priceAdzPlat;

    public MaxPriceBean(List<HashMap<String, Object>> maxPriceSuccessPlat, double secondBidPrice,
                        double secondBidPriceBackUp, int priceAdzPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
        this.secondBidPrice = secondBidPrice;
        this.secondBidPriceBackUp = secondBidPriceBackUp;
        this.priceAdzPlat = priceAdzPlat;
    }

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public double getSecondBidPrice() {
        return secondBidPrice;
    }

    public double getSecondBidPriceBackUp() {
        return secondBidPriceBackUp;
    }

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }
}
