package com.utils;

/**
 * How an adapter's ad is priced: WTF is the waterfall (the configured price); the others bid. C2S
 * bids from the client (the request that loads the ad is the bid), S2S and BKS through a remote
 * auction that the adapters' bidders take part in.
 */
public enum AdsBidType {
    WTF,
    C2S,
    S2S,
    BKS
}
