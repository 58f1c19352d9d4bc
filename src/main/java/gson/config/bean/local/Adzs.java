/*
 * Holds one ad zone's settings as private fields read through getters, plus a nested
 * UserValueGroup. Whatever builds an Adzs fills the fields directly, and customParam is the only
 * one a setter can replace afterwards. Per-platform details hang off three lists of getter-only
 * beans: waterfall entries (IdsInfo), bidding entries (BidIdsInfo) and zone-level VirIds. No field
 * is given a start value, so anything the builder leaves untouched reads as 0, 0.0 or null, and
 * callers must allow for null strings, lists, maps and group.
 */
package gson.config.bean.local;

import java.util.HashMap;
import java.util.List;

/**
 * One ad zone of a config: the server's AdzConfig.adzs, or a zone of the bundled app config found by
 * its rotaId. customParam, itstShowIntervalRange, delayReqConfig, adQualityWeightConfig and the
 * outlierRuleMap values are JSON strings themselves; sharedCachePoolCode is a comma list of pool codes.
 */
public class Adzs {

    private int zoneType;
    private String zkey;
    private String adzId;
    private int jhType;
    private String jhId;
    private int adzVer;
    private String zoneSize;
    private int acceptType;
    private int reqOpzRule;
    private int priority;
    /**
     * Text, not a number: the zone's timesLimit is a String, as are the platforms' timesLimit
     * fields, while UserValueGroup.timesLimit is an int, so the two kinds are read differently.
     */
    private String timesLimit;
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private String spaceTime;
    private int interOtherItst;
    private int banShowInterTime;
    private int closeBtn;
    /**
     * banRefreshTime, bidAdvanceTime, rotaTimeout, reqTimeout and bidTimeOut are doubles and so
     * keep fractional values such as 1.5, while the zone's other times are ints.
     */
    private double banRefreshTime;
    /**
     * Entries are strings, so a caller comparing eCPM values must parse each one; the list is null
     * when never filled.
     */
    private List<String> ecpmBanner;
    private int banCloseTime;
    private double bidAdvanceTime;
    private int countDown;
    private int groupType;
    /**
     * A double here, but BidIdsInfo.floorPrice is a String, so the zone floor and a bidding
     * platform's floor can be compared only after parsing the latter.
     */
    private double floorPrice;
    private int reqInter;
    private int retryTimes;
    private int reqInterTime;
    private int splaClickSkip;
    private int splaMaxShowTm;
    private double rotaTimeout;
    private double reqTimeout;
    private int delayTime;
    private int dayDelayTime;
    private int customReqTiming;
    private int admobMediationAutoInit;
    private int showOutTime;
    private double bidTimeOut;
    private String customParam;
    private String itstShowIntervalRange;
    private String delayReqConfig;
    private HashMap<String, String> outlierRuleMap;
    /**
     * VirIds can sit here at zone level and also inside each IdsInfo and BidIdsInfo entry, so a
     * lookup by vir id may need to search all three places.
     */
    private List<VirIds> virIds;
    private List<IdsInfo> idsInfo;
    private List<BidIdsInfo> bidIdsInfos;
    private String sharedCachePoolCode;
    private UserValueGroup userValueGroup;
    private String adQualityWeightConfig;

    public int getZoneType() {
        return zoneType;
    }

    public String getZkey() {
        return zkey;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public String getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public int getReqOpzRule() {
        return reqOpzRule;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public String getSpaceTime() {
        return spaceTime;
    }

    public int getInterOtherItst() {
        return interOtherItst;
    }

    public int getBanShowInterTime() {
        return banShowInterTime;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    /**
     * Hands out the stored list itself with no copy, so any change a caller makes to it is seen by
     * every later reader of this zone.
     */
    public List<String> getEcpmBanner() {
        return ecpmBanner;
    }

    public int getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public int getCountDown() {
        return countDown;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public int getReqInter() {
        return reqInter;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getReqInterTime() {
        return reqInterTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public int getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getDayDelayTime() {
        return dayDelayTime;
    }

    public int getCustomReqTiming() {
        return customReqTiming;
    }

    public int getAdmobMediationAutoInit() {
        return admobMediationAutoInit;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public double getBidTimeOut() {
        return bidTimeOut;
    }

    public String getCustomParam() {
        return customParam;
    }

    /**
     * Stores the given text as is, with no check that it is valid JSON, and replaces the whole
     * previous value rather than merging keys.
     */
    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getItstShowIntervalRange() {
        return itstShowIntervalRange;
    }

    public String getDelayReqConfig() {
        return delayReqConfig;
    }

    /**
     * Returns the stored map itself, which may be null, so look up rules only after a null check.
     */
    public HashMap<String, String> getOutlierRuleMap() {
        return outlierRuleMap;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    public String getSharedCachePoolCode() {
        return sharedCachePoolCode;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public String getAdQualityWeightConfig() {
        return adQualityWeightConfig;
    }

    /**
     * The zone's user-value group: timeLimit in minutes, timesLimit shows and resetPeriod days
     * bound the interstitial/video frequency, ecpmLevels the price levels.
     */
    public static class UserValueGroup {
        private double timeLimit;
        /**
         * An int here, unlike the String timesLimit of the zone and its platforms.
         */
        private int timesLimit;
        private double resetPeriod;
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public double getResetPeriod() {
            return resetPeriod;
        }

        /**
         * The stored list itself, not a copy; its entries are strings, so price levels need
         * parsing before numeric use.
         */
        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }
}
