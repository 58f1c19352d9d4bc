/*
 * Static front for payment work. Most calls go straight to one shared PayService built by
 * PayServiceFactory when the class loads, and verifyOrder alone may pick a fresh PayServiceImpl
 * instead. It also resolves the pay server address from a system property or the
 * PayServiceImpl.isDebug flag, and lazily fixes the environment type. The logged-in user id comes
 * from decrypting and parsing a stored preference string. All state is static and shared by every
 * caller.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.login.UserInfo;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;

public class PayManager {
    /** The pay server's base URL when it is not one of the two below, e.g. a server on this machine. */
    public static final String SERVER_URL_PROPERTY = "pay.server.url";

    /**
     * Created once at class load; every call into the pay service except verifyOrder goes through
     * this instance.
     */
    private static PayService payService = PayServiceFactory.create();

    /**
     * -1 means unset. getEnvType replaces it with 2 when PayServiceImpl.isDebug is true and 1
     * otherwise, unless setEnvType stored a value first.
     */
    private static int envType = -1;

    /**
     * Same as startPayWithType with an empty payType.
     */
    public static void startPay(Context context, String uid, String productId, String orderNo, float price, String currency, String orderTag, PayCallback callback) {
        startPayWithType(context, uid, productId, orderNo, price, currency, orderTag, "", callback);
    }

    public static void queryRefundProducts(Context context, PayCallback<PayQryRefundProductOut> callback) {
        payService.queryRefundProducts(context, callback);
    }

    public static void startPayWithType(Context context, String uid, String productId, String orderNo,
                                        float price, String currency, String orderTag,
                                        String payType, PayCallback callback) {
        payService.startPay(context, uid, productId, orderNo, price, currency, orderTag, payType, callback);
    }

    public static void createOrder(String uid, String productId, String orderNo, String extra,
                                   int count, String orderTag, String productTag, float price,
                                   String currency, String chanId, int timeOut, PayCallback<NetResultBean> callback) {
        payService.createOrder(uid, productId, orderNo, extra, count, orderTag, productTag, price, currency, chanId, timeOut, callback);
    }



    /**
     * Returns null when the login_user_info preference is missing or empty, or when decryption or
     * parsing throws. The exception is swallowed, so callers see a logged-out user.
     */
    private static UserInfo loadLoginUser(Context context) {
        final UserInfo[] user = {null};
        String loginUserInfo = SharedPreferencesUtil.getInstance().getString(context, "login_user_info", "");
        if (!TextUtils.isEmpty(loginUserInfo)) {
            try {
                // The stored string is decrypted with AesCipher and the resulting JSON mapped onto
                // UserInfo by Gson.
                String decryString = AesCipher.decryptString(loginUserInfo, "YOUR_AES_KEY_16B", "0000000000000000");
                user[0] = new Gson().fromJson(decryString, UserInfo.class);
            } catch (Exception e) {
                // 解密或解析失败时按未登录处理
            }
        }
        return user[0];
    }

    /**
     * Falls back to the text "0" when DevicesUtils reports a null or empty device id, so callers
     * never get null or an empty string.
     */
    public static String getClientId() {
        String imei = DevicesUtils.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        return imei;
    }

    /**
     * Returns an empty string, not null, when there is no readable stored user or its userId is
     * empty.
     */
    public static String getUserId(Context context) {
        String uid = "";
        UserInfo user = loadLoginUser(context);
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            uid = user.userId;
        }
        return uid;
    }

    public static void submitOrder(String orderNo, String uid, String extra, PayCallback<NetResultBean> callback) {
        payService.submitOrder(orderNo, uid, extra, callback);
    }

    public static void cancelOrder(String orderNo, PayCallback<NetResultBean> callback) {
        payService.cancelOrder(orderNo, callback);
    }

    public static void setEnvType(int type) {
        envType = type;
    }

    public static void queryFixOrder(Context context, PayCallback<PayQryFixOrderOut> callback) {
        payService.queryFixOrder(context, callback);
    }



    public static void verifyOrder(String orderNo, String uid,
                            String orderId,
                            String orderTag,
                            int count,
                            String productId,
                            int productCount,
                            String productTag, String purchaseType, VerifyCallback<PayVerifyOrderNoResponse> callback
                           ){
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder purchaseType: " + purchaseType);
        selectPayService(purchaseType).verifyOrder(orderNo, uid, orderId, orderTag, count, productId, productCount, productTag, callback);
    }

    public static void queryPendingOrders(Context context, PayCallback<PayQryPendingOrderOutV3> callback) {
        payService.queryPendingOrders(context, callback);
    }

    public static void queryPayResult(String uid, String orderId, String productId, String oNo, String extra, PayCallback<NetResultBean> callback) {
        payService.queryPayResult(uid, orderId, productId, oNo, extra, callback);
    }

    /**
     * A non-empty pay.server.url system property wins, and an empty one counts as unset. Otherwise
     * isDebug selects the first address when true and the second when false.
     */
    public static String getServerUrl() {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (PayServiceImpl.isDebug) {
            return "https://pay-test.example:8640";
        } else {
            return "https://pay.example:8609";
        }
    }

    /**
     * Computed once and cached, so a later change to PayServiceImpl.isDebug has no effect unless
     * setEnvType(-1) resets it.
     */
    public static int getEnvType() {
        if (envType == -1) {
            envType = PayServiceImpl.isDebug ? 2 : 1;
        }
        return envType;
    }

    /**
     * 根据 purchaseType 选择支付服务实例：
     * - purchaseType == "1" 且当前是 PayManagerComImpl → 创建新的 PayServiceImpl
     * - 其他情况 → 复用单例 payService
     */
    private static PayService selectPayService(String purchaseType) {
        // TextUtils.equals accepts null, so a null purchaseType falls through to the shared
        // instance. The new PayServiceImpl is created per call and not kept.
        if (TextUtils.equals("1", purchaseType) && payService instanceof PayManagerComImpl) {
            return new PayServiceImpl();
        }
        return payService;
    }

    /**
     * Always passes 0 as the second argument of PayService.queryProducts.
     */
    public static void queryProducts(String oNo, PayCallback callback) {
        payService.queryProducts(oNo, 0, callback);
    }

}
