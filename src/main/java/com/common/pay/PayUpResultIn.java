/*
 * Holds one order's payment report, built by calling its setters. Each setter stores its argument
 * unchecked, and the class has no getters, so the fields are read only by code reaching them
 * directly.
 */
package com.common.pay;

/**
 * Request reporting an order's payment result.
 */
public class PayUpResultIn {
    private String appId;
    private String orderNo;
    private String payStatus;
    private String payDate;
    private String platOrderNo;
    /**
     * resCode and prodNum are ints and amount is a float, so unlike the string fields they cannot
     * be null. Left unset they read as 0, which cannot be told apart from an explicit 0.
     */
    private int resCode;
    private String resMsg;
    private String receipt;
    private float amount;
    private String currency;
    private int prodNum;
    private String orderType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
