/*
 * Runs one remote auction by fanning out a pool task per bidder; each task adds its non-null
 * answer to a shared list under a lock and counts down a latch in finally. A further pool task
 * waits on the latch for at most time seconds, copies the list and calls the listener once, on
 * that pool thread. With no bidders the wait ends at once and the list is empty. Answers that
 * arrive after the copy are kept in the list but never reported. Both start methods run the same
 * auction.
 */
package com.jh.biddingkit.remote;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One remote auction over the bidders of an S2S or BKS round (the type they bid as): every bidder
 * is asked for its bid at once, and the listener hears the answers that arrived within the
 * auction's time (in seconds).
 */
public class RemoteAction {
    private final ConcurrentHashMap<Integer, Bidder> bidders;
    private final double time;

    public RemoteAction(ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type, double time) {
        this.bidders = bidders;
        this.time = time;
    }

    public void startRemoteAction(RemoteResListener listener) {
        auction(listener);
    }

    public void startBKSRemoteAction(RemoteResListener listener) {
        auction(listener);
    }

    private void auction(final RemoteResListener listener) {
        final List<ResultBidder> results = new ArrayList<>();
        // The count is the bidder count at this moment. Counting down in finally means a bidder
        // that throws does not hold the waiter until the full timeout.
        final CountDownLatch latch = new CountDownLatch(bidders.size());
        for (final Map.Entry<Integer, Bidder> entry : bidders.entrySet()) {
            AdsThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResultBidder result = entry.getValue().requestBid(time);
                        if (result != null) {
                            synchronized (results) {
                                results.add(result);
                            }
                        }
                    } finally {
                        latch.countDown();
                    }
                }
            });
        }
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, a time of 1.5 gives a wait of 1500 ms. The wait ends early once
                    // every bidder has counted down, and whether it timed out is not checked.
                    latch.await((long) (time * 1000), TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                    // The interrupt flag is restored, and the answers already in are still
                    // reported.
                    Thread.currentThread().interrupt();
                }
                List<ResultBidder> answered;
                synchronized (results) {
                    // The copy is made under the same lock that the bidders add under, so a late
                    // answer cannot change the list while the listener reads it.
                    answered = new ArrayList<>(results);
                }
                listener.onAuctionBack(answered);
            }
        });
    }
}
