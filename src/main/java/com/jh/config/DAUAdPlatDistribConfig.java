/*
 * Holds one platform entry of a zone for BaseAdController. platId picks the adapter class, and
 * platId together with adIdVals decides whether an existing adapter is reused after a config
 * change. createBidAdapter also builds one of these from a bidding entry.
 */
package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

/**
 * One waterfall entry of a zone (from gson.config.bean.local.IdsInfo).
 */
public class DAUAdPlatDistribConfig {

    public int platId;
    public int adzPlat;
    public String adIdVals;
    public int priority;
    public double percent;
    public int groupId;
    public int reqInter;
    public int banShowTime;
    public int vSplaShowTm;
    public String timesLimit;
    public int clickAreaLegal;
    public int doublePop;
    public int clsbtnPosition;
    public int clsbtnSize;
    /** 0 waterfall, 1 out list. */
    public int ensure;
    public int floorBidGroup;
    public int initBidGroup;
    public int maxReqFailTimes;
    public int retryTimes;
    public List<VirIds> admobPlatVirIds;
    /**
     * For an adapter made by createBidAdapter, this holds the bidding entry's floor price.
     */
    public double price;
    public double rate;
    public String currency;
    public int closeAutoRetry;
    public double rotaTimeout;
    public int showOutTime;
    public HashMap<String, String> customParams = new HashMap<>();
}
