/*
 * A write-only request holder: matching setters fill its seven private fields, each storing its
 * value unchecked. With no getters, the fields can only be read by code that reaches them
 * directly. Any field not set stays null.
 */
package com.common.pay;

/**
 * Request of the pay server's fixed-order query (orders paid but not yet delivered).
 */
public class PayQueryFixOrderIn {
    private String applicationId;
    private String appId;
    private String chnl;
    private String pkg;
    private String appVer;
    private String deviceId;
    private String userId;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
