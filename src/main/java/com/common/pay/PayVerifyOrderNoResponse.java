package com.common.pay;

import app.util.BaseResult;

/**
 * Answer of the order verification: code 0000 when the store's proof of payment holds.
 */
public class PayVerifyOrderNoResponse extends BaseResult {
}
