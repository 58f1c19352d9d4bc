package com.common.pay;

/**
 * Request of the pay server's order status query (order numbers, comma-separated).
 */
public class PayQryStatusIn {
    private String applicationId;
    private String appId;
    private String orderNos;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }
}
