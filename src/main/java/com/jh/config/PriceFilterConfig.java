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

    public double getMaxPrice() {
        return maxPrice;
    }
}
