/*
 * Holds one bidding platform's settings; createBidAdapter copies its ids, floor price and limits
 * into a platform entry.
 */
package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

/**
 * One bidding platform of a zone (from gson.config.bean.local.BidIdsInfo).
 */
public class DAUBiddingConfig {

    public int platformId;
    public int adzPlat;
    /**
     * Used by requestLimit: the wait in seconds after the last adapter was created for this
     * platformId; 0 means no wait.
     */
    public int reqInter;
    public String adIdVals;
    public int adzType;
    public double rate;
    public double floorPrice;
    public List<VirIds> platVirIds;
    public int showTimeOut;
    public String timesLimit;
    public int openRtb;
    public int materialType;
    public int platType;
    public double sharePercent;
    public int closeAutoRetry;
    public HashMap<String, String> customParams = new HashMap<>();
}
