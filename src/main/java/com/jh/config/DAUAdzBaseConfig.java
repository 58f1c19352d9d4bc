package com.jh.config;

import gson.config.bean.local.ItstShowIntervalRange;
import gson.config.bean.local.Times;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One ad zone (slot) as the engine runs it, built by LocalConfigLoader from a config zone
 * (gson.config.bean.local.Adzs). Keyed in DAUAdzManager.adzConfigs by adzCode.
 */
public class DAUAdzBaseConfig {

    // Identity and union (mediation) type: 0 ADV, 1 AdMob, 3 MAX, 5 ironSource, 6 TradPlus.
    public int adzType;
    public String adzCode;
    public String adzId;
    public int adzUnionType;
    public String adzUnionIdVals;

    // Zone settings.
    public int adzRefreshVer;
    public String adSize;
    public int acceptType;
    /** Rotation timeout in seconds. */
    public double skipOutTime;
    public double reqOutTime;
    public String spaceTime;
    public int delayTime;
    public int dayDelayTime;
    public int reqOpzRule;
    public List<VirIds> admobPlatVirIds;
    public int priority;
    public String timesLimit;

    // Rotation ids and their reserved values, copied into reports.
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;

    public int customReqTiming;
    public int admobMediationAutoInit;
    public int showOutTime;

    public HashMap<String, String> customParams = new HashMap<>();
    /** Keyed by platform id. */
    public HashMap<String, PriceFilterConfig> priceFilterMap = new HashMap<>();
    public List<ItstShowIntervalRange> itstShowIntervalRanges;
    public List<Times> int4CoolingTimes;
    public List<Times> int1CoolingTimes;
    /** The zone's own code first, then the pools it shares. */
    public HashSet<String> sharedCachePoolCode = new LinkedHashSet<>();

    // User-value group.
    public double timeLimit;
    public int timesShow;
    public double resetPeriod;
    public List<String> ecpmLevels = new ArrayList<>();

    // Waterfall (ensure 0), out list (ensure 1) and bidding.
    public boolean hasOfflineAds;
    public String amazonIds;
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
    public List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
    public double bidTimeOut;
    public List<DAUBiddingConfig> bidPlatVirIds = new ArrayList<>();

    // Shared pool (INTERSTITAL8 / VIDEO8) settings.
    public int groupType;
    public double floorPrice;
    public int reqinter;
    public int retryTimes;
    public int reqInterTime;

    public DAUAdzBaseConfig() {
    }

    public DAUAdzBaseConfig(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }
}
