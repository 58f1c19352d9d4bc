package com.common.pay;

import com.common.common.ConstantReader;

/**
 * The app's pay platform.
 */
public class PayManagerCom {

    /** The key of the store the app takes payments through: its "payPlatKey" meta-data, "" without. */
    public static String getPlatKeyStatic() {
        return ConstantReader.getPayConstantValueString("PAY_PLAT_KEY", "payPlatKey", "");
    }
}
