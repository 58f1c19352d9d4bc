/*
 * Declares the payment operations behind one object: a full store payment, order creation,
 * delivery, cancellation and verification, and refund, fix, pending and result queries.
 * PayServiceFactory.create returns PayServiceImpl, which hands each call to the pay server's
 * request handler. Results come back through a callback, not a return value.
 */
package app.util;

import android.content.Context;

/**
 * The pay service behind PayManager.
 */
public interface PayService {
    /**
     * Makes the server order, takes the store payment and verifies it; the callback hears one
     * success or one failure.
     */
    void startPay(Context context, String uid, String productId, String orderNo, float price, String currency,
                  String orderTag, String payType, PayCallback callback);

    void queryRefundProducts(Context context, PayCallback callback);

    void queryFixOrder(Context context, PayCallback callback);

    void queryPendingOrders(Context context, PayCallback callback);

    void createOrder(String uid, String productId, String orderNo, String extra, int count, String orderTag,
                     String productTag, float price, String currency, String chanId, int timeOut, PayCallback callback);

    void submitOrder(String orderNo, String uid, String extra, PayCallback callback);

    void cancelOrder(String orderNo, PayCallback callback);

    void verifyOrder(String orderNo, String uid, String orderId, String orderTag, int count, String productId,
                     int productCount, String productTag, VerifyCallback callback);

    void queryPayResult(String uid, String orderId, String productId, String oNo, String extra, PayCallback callback);

    void queryProducts(String oNo, int timeout, PayCallback callback);
}
