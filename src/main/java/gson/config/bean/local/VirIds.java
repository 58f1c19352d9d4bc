package gson.config.bean.local;

/**
 * A sub-platform unit (vir id) under a mediation unit, as the config server sends it.
 */
public class VirIds {

    private String virId;
    private int platformId;
    private int adzPlat;
    private int bidding;
    private int showTimeOut;

    public String getVirId() {
        return virId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getBidding() {
        return bidding;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }
}
