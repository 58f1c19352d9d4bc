package app.util;

import android.content.Context;

import com.common.game.callback.GameCallback;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;

import standin.billing.StoreBilling;

/**
 * The pay service: orders, the store purchase and its verification go through the pay server
 * (PayManagerComImpl). A payment (startPay): the pay server makes the order (the game hears its
 * number, startNewOrderCallback); the store takes the payment; an unpaid purchase is reported to
 * the server as failed and to the game as failed (payFailedCallback); a paid one is verified by the
 * pay server with the store's receipt, and only a verified one is reported paid and handed to the
 * game (trackPayResultToServer). The caller's callback gets the same outcome.
 */
public class PayServiceImpl implements PayService {
    /** Debug builds use the pay server's test host (PayManager.getServerUrl). */
    public static boolean isDebug;

    static final String PAY_STATUS_PAID = "1";
    static final String PAY_STATUS_FAILED = "2";

    private final PayRequestHandler handler = new PayManagerComImpl();

    @Override
    public void startPay(Context context, String uid, String productId, String orderNo, float price,
                         String currency, String orderTag, String payType, PayCallback callback) {
        handler.newOrder(context, productId, productId, orderTag, price, payType, orderNo, uid,
                new PayNetCallback<PayNewOrderOut>() {
                    @Override
                    public void onSuccess(PayNewOrderOut order) {
                        GameCallback.getInstance().startNewOrderCallback(order.getOrderNo());
                        purchase(productId, order.getOrderNo(), orderNo, price, currency, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        failed(productId, code, msg, callback);
                    }
                });
    }

    private void purchase(String productId, String sdkOrderNo, String gameOrderNo, float price, String currency,
                          PayCallback callback) {
        StoreBilling.purchase(productId, sdkOrderNo, new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchased(String storeOrderNo, String receipt) {
                handler.verifyOrder(AppContextProvider.getChannel(), sdkOrderNo, storeOrderNo, productId, 0, receipt, 1,
                        PayManager.getClientId(), new PayVerifyCallback<PayVerifyOrderNoResponse>() {
                            @Override
                            public void onSuccess(PayVerifyOrderNoResponse verified) {
                                handler.upPayStatus(sdkOrderNo, "1", PAY_STATUS_PAID, storeOrderNo, -1, "", receipt,
                                        price, currency, gameOrderNo, 1, null);
                                GameCallback.getInstance().trackPayResultToServer(sdkOrderNo, gameOrderNo,
                                        PAY_STATUS_PAID, PriceFormatter.parseLong(productId, 0L));
                                if (callback != null) {
                                    callback.onSuccess(verified);
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                handler.upPayStatus(sdkOrderNo, "0", PAY_STATUS_FAILED, storeOrderNo, code, msg, receipt,
                                        price, currency, gameOrderNo, 1, null);
                                failed(productId, code, msg, callback);
                            }
                        });
            }

            @Override
            public void onNotPaid(int code, String message) {
                handler.upPayStatus(sdkOrderNo, "0", PAY_STATUS_FAILED, "", code, message, "", price, currency,
                        gameOrderNo, 1, null);
                failed(productId, code, message, callback);
            }
        });
    }

    private static void failed(String productId, int code, String msg, PayCallback callback) {
        GameCallback.getInstance().payFailedCallback(productId, code, msg);
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    @Override
    public void queryRefundProducts(Context context, PayCallback callback) {
        handler.queryRefundProduct(context, callback);
    }

    @Override
    public void queryFixOrder(Context context, PayCallback callback) {
        handler.queryFixOrder(context, callback);
    }

    @Override
    public void queryPendingOrders(Context context, PayCallback callback) {
        handler.queryPendingOrder(context, callback);
    }

    /** A new order on the pay server, without taking the payment. */
    @Override
    public void createOrder(String uid, String productId, String orderNo, String extra, int count, String orderTag,
                            String productTag, float price, String currency, String chanId, int timeOut,
                            PayCallback callback) {
        handler.newOrder(AppContextProvider.getContext(), productId, productTag, orderTag, price, chanId, orderNo,
                extra, callback);
    }

    /** Reports the order's goods delivered. */
    @Override
    public void submitOrder(String orderNo, String uid, String extra, PayCallback callback) {
        handler.upSendStatus(orderNo, PAY_STATUS_PAID, "", extra, "", callback);
    }

    /** Reports the order as not paid. */
    @Override
    public void cancelOrder(String orderNo, PayCallback callback) {
        handler.upPayStatus(orderNo, "0", PAY_STATUS_FAILED, "", -1, "canceled", "", 0f, "", "", 1, callback);
    }

    /** Verifies an order with the store's proof of payment (orderTag) on the pay server. */
    @Override
    public void verifyOrder(String orderNo, String uid, String orderId, String orderTag, int count, String productId,
                            int productCount, String productTag, VerifyCallback callback) {
        handler.verifyOrder(AppContextProvider.getChannel(), orderNo, orderId, productId, count, orderTag,
                productCount, uid, callback);
    }

    @Override
    public void queryPayResult(String uid, String orderId, String productId, String oNo, String extra,
                               PayCallback callback) {
        handler.queryPayStatus(oNo, 0, callback);
    }

    @Override
    public void queryProducts(String oNo, int timeout, PayCallback callback) {
        handler.queryPayStatus(oNo, timeout, callback);
    }
}
