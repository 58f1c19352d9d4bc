package com.common.pay;

import app.util.BaseResult;

/**
 * Answer of the fixed-order query.
 */
public class PayQryFixOrderOut extends BaseResult {
}
