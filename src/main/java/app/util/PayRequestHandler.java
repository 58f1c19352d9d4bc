/*
 * An interface of the pay-server calls, each answering through its callback. PayServiceImpl drives
 * a payment through them in order: newOrder, the store purchase, verifyOrder with the store's
 * receipt, then upPayStatus reporting paid or failed.
 */
package app.util;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

/**
 * The pay server's requests.
 */
public interface PayRequestHandler {
    void queryPendingOrder(Context context, PayNetCallback<PayQryPendingOrderOutV3> callback);

    void queryFixOrder(Context context, PayNetCallback<PayQryFixOrderOut> callback);

    /**
     * PayServiceImpl.startPay passes the game's order number as custom and the uid as
     * businessInfo.
     */
    void newOrder(Context context, String productId, String productName, String productDesc, float amount,
                  String payType, String custom, String businessInfo, PayNetCallback callback);

    /**
     * jws carries the store's receipt; startPay sends orderType 0 and quantity 1.
     */
    void verifyOrder(String chnl, String orderNo, String platOrderNo, String goodsId, int orderType, String jws,
                     int quantity, String clientId, PayVerifyCallback<PayVerifyOrderNoResponse> callback);

    void upSendStatus(String orderNo, String payStatus, String platOrderNo, String resMsg, String receipt,
                      PayNetCallback<NetResultBean> callback);

    void upRefundProductResult(String refundOrderNo, PayNetCallback<NetResultBean> callback);

    void upResendResult(String orderNo, String result, String failMsg, PayNetCallback<NetResultBean> callback);

    void queryRefundProduct(Context context, PayNetCallback<PayQryRefundProductOut> callback);

    void queryPayStatus(String orderNos, int timeout, PayNetCallback callback);

    /**
     * startPay pairs result "1" with payStatus "1" (paid) and "0" with "2" (failed). It passes
     * failCode -1 when there is no failure code, and the game's order number as randomId.
     */
    void upPayStatus(String orderNo, String result, String payStatus, String cpOrderNo, int failCode, String failMsg,
                     String receipt, float originCp, String currencyCode, String randomId, int version,
                     PayNetCallback<NetResultBean> callback);
}
