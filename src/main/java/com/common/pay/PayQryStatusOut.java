package com.common.pay;

import app.util.BaseResult;

/**
 * Answer of the order status query.
 */
public class PayQryStatusOut extends BaseResult {
}
