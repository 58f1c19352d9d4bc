package com.jh.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform's revenue outlier rule: a rate, a maximum price and a list of invalid prices.
 */
public class PriceFilterConfig {

    private double rate;
    private double maxPrice;
    private final List<String> invalidPrice = new ArrayList<>();

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<String> getInvalidPrice() {
        return invalidPrice;
    }

    /**
     * A revenue above the maximum price (when one is set) or equal to one of the invalid prices
     * is an outlier.
     */
    public boolean isOutlier(double revenue) {
        if (maxPrice > 0 && revenue > maxPrice) {
            return true;
        }
        for (String price : invalidPrice) {
            try {
                if (Double.parseDouble(price.trim()) == revenue) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // Not a price: it matches nothing.
            }
        }
        return false;
    }
}
