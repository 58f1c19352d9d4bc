package com.common.pay.response;

import app.util.BaseResult;

/**
 * Answer of the refund list query.
 */
public class PayQryRefundProductOut extends BaseResult {
}
