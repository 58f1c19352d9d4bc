package com.jh.biddingkit.bidder;

/**
 * One platform's answer in a remote auction: the platform it came from and the price it bid
 * (0 when it did not bid).
 */
public class ResultBidder {
    private final int platformId;
    private final double price;

    public ResultBidder(int platformId, double price) {
        this.platformId = platformId;
        this.price = price;
    }

    public int getPlatformId() {
        return platformId;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return platformId + "=" + price;
    }
}
