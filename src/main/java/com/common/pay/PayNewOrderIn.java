/*
 * A mutable holder for the new-order request: a caller fills it one setter at a time and the
 * object carries the values onward. Every field is private and the class has no getters, so the
 * values can only leave it through code that reads the fields directly, such as reflection.
 * Nothing is checked or copied. Each setter stores what it is given, so a null, empty or repeated
 * value simply overwrites the field, and the order of the calls does not matter.
 */
package com.common.pay;

/**
 * Request of the pay server's new order.
 */
public class PayNewOrderIn {
    private String appId;
    private String gameId;
    private String appVer;
    private String pkg;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String userId;
    private String lang;
    private String prodId;
    private String prodName;
    private String body;
    /**
     * The price is a float, so it stays 0.0f when unset. A float keeps only about seven
     * significant digits, so a larger amount with cents may be stored as a nearby value rather
     * than exactly.
     */
    private float amount;
    private String payChnl;
    private String instVer;
    private String androidId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String chnlFlag;
    private String chnlCountry;
    private String chnlAb;
    private String chnlAzb;
    private String gaid;
    private String afid;
    private String oaid;
    private String adid;
    private String chnl2Flag;
    private String bizInfo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Stores the amount with no range or rounding check, so 0 or a negative value is kept as
     * given.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setChnlFlag(String chnlFlag) {
        this.chnlFlag = chnlFlag;
    }

    public void setChnlCountry(String chnlCountry) {
        this.chnlCountry = chnlCountry;
    }

    public void setChnlAb(String chnlAb) {
        this.chnlAb = chnlAb;
    }

    public void setChnlAzb(String chnlAzb) {
        this.chnlAzb = chnlAzb;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setChnl2Flag(String chnl2Flag) {
        this.chnl2Flag = chnl2Flag;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }
}
