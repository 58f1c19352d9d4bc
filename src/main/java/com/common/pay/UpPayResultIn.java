/*
 * Holds the report for one repeated delivery. A setter fills each of the five string fields,
 * storing the value unchecked. With no getters, only code reaching the fields directly can read
 * them, and unset fields stay null.
 */
package com.common.pay;

/**
 * Request reporting the result of delivering an order again.
 */
public class UpPayResultIn {
    private String applicationId;
    private String appId;
    private String orderNo;
    private String result;
    private String failMsg;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
