package com.jh.config;

/**
 * A child (vir-id) config: one sub-platform unit under a mediation unit, or the "error main"
 * entry (platformId 404) of a unit. DAUAdzManager keeps them per union type.
 */
public class DAUAdmobChildConfig {

    public String virId;
    public String adzId;
    public int adzType;
    public String adzCode;
    public int adzUnionType;
    public String timesLimit;
    /** Parent (mediation) platform id. */
    public int pPlatId;
    public int platformId;
    public int adzPlat;
    public int bidding;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    public int showTimeOut;
    public int playinters;
    /** An API banner's creative id and install flag, stored at fill for the show report. */
    public String apiCreativeId;
    public boolean canOnlineInstall;
}
