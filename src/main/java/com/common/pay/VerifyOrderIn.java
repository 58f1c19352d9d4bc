/*
 * Holds a verification request built through setters, each storing its argument with no checks.
 * With no getters, its fields are read only by code that reaches them directly.
 */
package com.common.pay;

/**
 * Request of the pay server's order verification: the store's proof of payment (credentials) for an order.
 */
public class VerifyOrderIn {
    private String chnl;
    private String orderNo;
    private String platOrderNo;
    /**
     * quantity and orderType are ints, so left unset they are 0 rather than null, and an unset
     * value looks the same as an explicit 0. No range is enforced, so a negative count is stored
     * as given.
     */
    private int quantity;
    private String productId;
    private int orderType;
    private String credentials;
    private String pkgName;
    private String group;
    private String userId;
    private String clientId;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
