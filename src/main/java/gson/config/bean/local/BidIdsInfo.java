/*
 * Holds one bidding platform entry of a zone, kept in Adzs.bidIdsInfos, as private fields read
 * only through getters. Nothing here sets or checks the fields, so unset ones read as 0, 0.0 or
 * null.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * One bidding platform of a zone, as the config server sends it.
 */
public class BidIdsInfo {

    private int platformId;
    private int adzPlat;
    private int reqInter;
    private String idVals;
    private double rate;
    /**
     * A String here, while Adzs.floorPrice is a double, so this floor must be parsed before it can
     * be compared with the zone's.
     */
    private String floorPrice;
    /**
     * This platform's own vir ids, separate from the zone-level list in Adzs.
     */
    private List<VirIds> virIds;
    private int showTimeOut;
    private String timesLimit;
    private int openRtb;
    private int materialType;
    private int platType;
    private double sharePercent;
    private int closeAutoRetry;
    private String customParam;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getReqInter() {
        return reqInter;
    }

    public String getIdVals() {
        return idVals;
    }

    public double getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getPlatType() {
        return platType;
    }

    public double getSharePercent() {
        return sharePercent;
    }

    public int getCloseAutoRetry() {
        return closeAutoRetry;
    }

    public String getCustomParam() {
        return customParam;
    }
}
