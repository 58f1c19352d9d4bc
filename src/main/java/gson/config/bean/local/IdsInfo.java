/*
 * Holds one waterfall platform entry of a zone, kept in Adzs.idsInfo, as private fields read only
 * through getters, with its own nested VirIds list. Nothing here sets or checks the fields, so
 * unset ones read as 0, 0.0 or null.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * One waterfall platform of a zone, as the config server sends it.
 */
public class IdsInfo {

    private int platformId;
    private int adzPlat;
    private String idVals;
    private int priority;
    private double percent;
    private int groupId;
    private int reqInter;
    private int banShowTime;
    /**
     * The name starts with a lower-case v, and the getter is spelled getvSplaShowTm to match, so
     * callers must use that exact name.
     */
    private int vSplaShowTm;
    private String timesLimit;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private int clsBtnSize;
    private int ensure;
    private int floorBidGroup;
    private int initBidGroup;
    private int maxReqFailTimes;
    private int retryTimes;
    private List<VirIds> virIds;
    /**
     * price and rate are doubles stored beside a separate currency string; nothing here converts
     * between currencies, so price is in whatever currency that string names.
     */
    private double price;
    private double rate;
    private String currency;
    private int closeAutoRetry;
    /**
     * rotaTimeout is a double while showTimeOut is an int, so only the former keeps fractional
     * values.
     */
    private double rotaTimeout;
    private int showTimeOut;
    /**
     * Per-platform text, distinct from the zone's customParam; there is no setter, so unlike
     * Adzs.customParam it cannot be replaced after the entry is built.
     */
    private String customParam;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getReqInter() {
        return reqInter;
    }

    public int getBanShowTime() {
        return banShowTime;
    }

    public int getvSplaShowTm() {
        return vSplaShowTm;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public int getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public int getFloorBidGroup() {
        return floorBidGroup;
    }

    public int getInitBidGroup() {
        return initBidGroup;
    }

    public int getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCloseAutoRetry() {
        return closeAutoRetry;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getCustomParam() {
        return customParam;
    }
}
