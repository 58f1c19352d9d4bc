package com.jh.biddingkit.remote;

import com.jh.biddingkit.bidder.ResultBidder;

import java.util.List;

/**
 * Told once a remote auction is over, with the answers that came in time.
 */
public interface RemoteResListener {
    void onAuctionBack(List<ResultBidder> list);
}
