package com.jh.biddingkit.bidder;

/**
 * A platform's part in a remote (S2S or BKS) auction, handed out by its adapter: asked for its
 * bid, it answers with the price its network offers, waiting no longer than the auction's time.
 */
public interface Bidder {
    ResultBidder requestBid(double timeoutSeconds);
}
