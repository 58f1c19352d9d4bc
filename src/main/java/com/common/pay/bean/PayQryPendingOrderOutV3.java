package com.common.pay.bean;

import app.util.BaseResult;

/**
 * Answer of the pending-order query.
 */
public class PayQryPendingOrderOutV3 extends BaseResult {
}
