package com.common.pay;

import app.util.BaseResult;

/**
 * Answer of the new order: the order number the pay server gave it.
 */
public class PayNewOrderOut extends BaseResult {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
