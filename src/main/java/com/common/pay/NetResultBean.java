package com.common.pay;

import app.util.BaseResult;

/**
 * An answer of the pay server with nothing but its code and message.
 */
public class NetResultBean extends BaseResult {
}
