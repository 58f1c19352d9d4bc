/*
 * Builds the request bodies for the payment server's order, verification, status and refund
 * endpoints and sends them through PayHttpClient, PayTimeoutClient or PayVerifyClient, whose
 * callbacks receive the typed response. Most requests carry an application id, taken from
 * AppIdUtils.getSdkAppId when the app type is SDK and from AppContextProvider otherwise, and
 * several also carry the client id from PayManager. The server base URL comes from
 * PayManager.getServerUrl on every call. Three of the calls are started on the top activity's UI
 * thread.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.sdk.util.AppInfoProvider;

import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderIn;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayQryStatusIn;
import com.common.pay.PayQryStatusOut;
import com.common.pay.PayQueryFixOrderIn;
import com.common.pay.PaySendResultIn;
import com.common.pay.PayUpResultIn;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.UpPayResultIn;
import com.common.pay.VerifyOrderIn;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.utils.UserSegmentHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Method names map to server paths under /PayServer, and the response type each callback receives
 * is fixed by the TypeToken passed with the request.
 */
public class PayManagerComImpl implements PayRequestHandler {

    @Override
    public void queryPendingOrder(Context context, final PayNetCallback<PayQryPendingOrderOutV3> callback) {

    }

    @Override
    public void queryFixOrder(Context context, final PayNetCallback<PayQryFixOrderOut> callback) {
        // Asks the server for fixed orders; the body names the app, channel, package, version
        // name, device and user.
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn payQueryFixOrderIn = new PayQueryFixOrderIn();
        // In an SDK build the id comes from the SDK app id lookup on the shared context, and other
        // builds use the host app id. The same branch repeats in most methods below, though the
        // field it fills varies.
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            payQueryFixOrderIn.setApplicationId(applicationId);
        }else {
            payQueryFixOrderIn.setApplicationId(AppContextProvider.getAppId());
        }
        payQueryFixOrderIn.setAppId(PayManager.getClientId());
        payQueryFixOrderIn.setChnl(AppContextProvider.getChannel());
        payQueryFixOrderIn.setPkg(AppContextProvider.getContext().getPackageName());
        payQueryFixOrderIn.setAppVer(AppInfoUtils.getVersionName(AppContextProvider.getContext()));
        payQueryFixOrderIn.setDeviceId(DevicesUtils.getDeviceId());
        // userId is resolved from the passed context through PayManager, while the other fields
        // use the shared AppContextProvider context.
        payQueryFixOrderIn.setUserId(PayManager.getUserId(context));
        // Plain post with no version tag; the PayQryFixOrderOut token tells the client how to
        // parse the reply for the callback.
        PayHttpClient.post(payQueryFixOrderIn, PayManager.getServerUrl(), "/PayServer/pay/qryFixOrder.do",
                new TypeToken<PayQryFixOrderOut>() {
                }.getType(), callback);
    }

    /**
     * Creates a new order from product, amount and pay channel, plus device, channel and
     * ad-identifier fields read from shared providers at call time. custom goes into ext2 as
     * given, businessInfo goes into bizInfo URL-encoded, and game statistics go into ext3.
     */
    @Override
    public void newOrder(Context context, final String productId, final String productName, final String productDesc,
                         final float amount, final String payType, final String custom, final String businessInfo,
                         final PayNetCallback callback) {
        PayNewOrderIn payNewOrderIn = new PayNewOrderIn();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            // Unlike queryFixOrder, this body puts the application id in appId and the client id
            // in gameId.
            payNewOrderIn.setAppId(applicationId);
        }else {
            payNewOrderIn.setAppId(AppContextProvider.getAppId());
        }
        payNewOrderIn.setGameId(PayManager.getClientId());
        //获取app版本
        payNewOrderIn.setAppVer(AppInfoUtils.getVersionName(AppContextProvider.getContext()));
        payNewOrderIn.setPkg(AppContextProvider.getContext().getPackageName());
        payNewOrderIn.setChnl(AppContextProvider.getChannel());
        payNewOrderIn.setModel(AppContextProvider.getModel());
        // The OS version sent is the numeric SDK level as a string, for example "33", not the
        // release name.
        payNewOrderIn.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        payNewOrderIn.setDeviceId(DevicesUtils.getDeviceId());
        payNewOrderIn.setUserId(PayManager.getUserId(context));
        payNewOrderIn.setLang(DevicesUtils.getSysLanguage(AppContextProvider.getContext()));
        payNewOrderIn.setProdId(productId);
        payNewOrderIn.setProdName(productName);
        payNewOrderIn.setBody(productDesc);
        payNewOrderIn.setAmount(amount);
        payNewOrderIn.setPayChnl(payType);
        payNewOrderIn.setInstVer(AppInfoProvider.getInstance().getInstallVersion(AppContextProvider.getContext()));
        payNewOrderIn.setAndroidId(AppContextProvider.getAndroidId());
        // ext1 carries the static platform key from PayManagerCom.
        payNewOrderIn.setExt1(PayManagerCom.getPlatKeyStatic());
        payNewOrderIn.setExt2(custom);
        payNewOrderIn.setChnlFlag(ChannelInfo.getInstance().getChannelFlag());
        payNewOrderIn.setChnlCountry(ChannelInfo.getInstance().getChannelCountry());
        payNewOrderIn.setChnlAb(ChannelInfo.getInstance().getChannelAb());
        payNewOrderIn.setChnlAzb(ChannelInfo.getInstance().getChannelAzb());
        payNewOrderIn.setGaid(GaidProvider.getInstance().getGaid());
        payNewOrderIn.setAfid(AppIdUtils.getAfid(context));
        payNewOrderIn.setOaid(DevicesUtils.getOaid());
        payNewOrderIn.setAdid(DisplayUtils.getAdid());
        payNewOrderIn.setChnl2Flag(ChannelInfo.getInstance().getChannel2Flag());



        Logger.LogD("PayModule-PayManagerCom", "businessInfo : " + businessInfo);
        try {
            // If businessInfo is null or encoding fails, the exception is only printed and bizInfo
            // stays unset; the order is still sent.
            String dataStr = URLEncoder.encode(businessInfo, "UTF-8");
            payNewOrderIn.setBizInfo(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //拓展字段3用一些统计用的参数 mainGameName；gameName；modelName；modelLevel
        try {
        	// The map is serialized to JSON with Gson and then URL-encoded; a failure anywhere in
        	// this block leaves ext3 unset without stopping the order.
        	Map<String, Object> ext3Map = new HashMap<>();
        	// Null or empty names become "", so these three keys are written even when unset;
        	// modelLevel is put as returned, without that check.
        	ext3Map.put("mainGameName", TextUtils.isEmpty(GameStatisticTracker.getInstance().getMainGameName()) ? "" : GameStatisticTracker.getInstance().getMainGameName());
			ext3Map.put("gameName", TextUtils.isEmpty(GameStatisticTracker.getInstance().getGameName()) ? "" : GameStatisticTracker.getInstance().getGameName());
			ext3Map.put("modelName", TextUtils.isEmpty(GameStatisticTracker.getInstance().getModeName()) ? "" : GameStatisticTracker.getInstance().getModeName());
			ext3Map.put("modelLevel", GameStatisticTracker.getInstance().getModeLevel());

        	String ext3 = URLEncoder.encode(new Gson().toJson(ext3Map), "UTF-8");
			payNewOrderIn.setExt3(ext3);
		} catch (Exception e){
			e.printStackTrace();
		}

        Logger.LogD("PayModule-PayManagerCom", "newOrder params : " + payNewOrderIn);
        // Posted with version "2.2" under the key apiVer, a pairing no other method here sends.
        PayHttpClient.postWithVersion(payNewOrderIn, PayManager.getServerUrl(), "/PayServer/pay/v2/newOrder.do",
                new TypeToken<PayNewOrderOut>() {
                }.getType(), "2.2", "apiVer", callback);
    }

    /**
     * The verification body carries the channel, both order numbers, product, quantity, order type
     * and purchase credential, plus package name, user group and the caller's clientId stored as
     * userId.
     */
    @Override
    public void verifyOrder(final String chnl, final String orderNo, final String platOrderNo, final String goodsId,
                            final int orderType, final String jws, final int quantity, final String clientId, final PayVerifyCallback<PayVerifyOrderNoResponse> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder");
        final VerifyOrderIn orderIn = new VerifyOrderIn();      //封装的实体
        orderIn.setChnl(chnl);      //渠道
        orderIn.setOrderNo(orderNo);        //订单号
        orderIn.setPlatOrderNo(platOrderNo);
        orderIn.setQuantity(quantity);
        orderIn.setProductId(goodsId);      //商品id
        orderIn.setOrderType(orderType);        //订单类型
        orderIn.setCredentials(jws);        //凭证
        orderIn.setPkgName(AppContextProvider.getContext().getPackageName());        //包名
        orderIn.setGroup(UserSegmentHelper.getCustomUserValue());        //用户组
        orderIn.setUserId(clientId);

        //华为渠道增加 client_id 参数
        if (!TextUtils.isEmpty(chnl) && chnl.contains("huawei")) {
            // The match is a case-sensitive substring test, so "huawei_iap" adds the Huawei app id
            // while "Huawei" does not.
            orderIn.setClientId(ConstantReader.getPayConstantValueString("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        }

        Logger.LogD("PayModule-PayManagerCom", "verifyOrder params : " + orderIn);

        //异步校验订单
        ((Activity) AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started on the top activity's UI thread, so a non-null Activity must be on top
                // when verifyOrder is called; the verify client is passed a fixed 10 after the
                // response type.
                PayVerifyClient.getInstance().verify(orderIn, PayManager.getServerUrl(), "/PayServer/payAuth/OrderToVerify",
                        new TypeToken<PayVerifyOrderNoResponse>() {
                        }.getType(), 10, callback);
            }
        });
    }

    @Override
    public void upSendStatus(String orderNo, String payStatus, String platOrderNo,
            String resMsg,String receipt, final PayNetCallback<NetResultBean> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        // Reports how a delivery ended for an order; finishDate is stamped from the device clock
        // at call time, in milliseconds written as a decimal string.
        final PaySendResultIn upPayResultIn = new PaySendResultIn();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            upPayResultIn.setApplicationId(applicationId);
        }else {
            upPayResultIn.setApplicationId(AppContextProvider.getAppId());
        }
        upPayResultIn.setAppId(PayManager.getClientId());
        upPayResultIn.setOrderNo(orderNo);
        upPayResultIn.setStatus(payStatus);
        upPayResultIn.setPlatOrderNo(platOrderNo);
        upPayResultIn.setFinishDate(System.currentTimeMillis() + "");
        upPayResultIn.setResMsg(resMsg);
        upPayResultIn.setReceipt(receipt);
        ((Activity) AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The upload uses version "2.1" under the key pver and a fixed 10, the same
                // settings as upPayStatus.
                PayTimeoutClient.getInstance().upload(upPayResultIn, PayManager.getServerUrl(), "/PayServer/pay/upSendResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), "2.1", "pver", 10, callback);
            }
        });
    }

    @Override
    public void upRefundProductResult(String refundOrderNo, final PayNetCallback<NetResultBean> callback) {
        // Refund completion is sent as a map of orderNo, aid and deviceId, not a request object,
        // through postParams.
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        final Map<String, Object> params = new HashMap<>();
        params.put("orderNo", refundOrderNo);
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            params.put("aid", applicationId);
        }else {
            params.put("aid", AppContextProvider.getAppId());
        }
        params.put("deviceId", DevicesUtils.getDeviceId());
        PayHttpClient.postParams(params, PayManager.getServerUrl(), "/PayServer/refund/finish", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    @Override
    public void upResendResult(String orderNo, String result, String fail_msg, final PayNetCallback<NetResultBean> callback) {
        // Reports the outcome of a resend, with result and fail_msg as given, using the same
        // application id and client id fields as upSendStatus.
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        final UpPayResultIn upPayResultIn = new UpPayResultIn();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            upPayResultIn.setApplicationId(applicationId);
        }else {
            upPayResultIn.setApplicationId(AppContextProvider.getAppId());
        }
        upPayResultIn.setAppId(PayManager.getClientId());
        upPayResultIn.setOrderNo(orderNo);
        upPayResultIn.setResult(result);
        upPayResultIn.setFailMsg(fail_msg);

        PayHttpClient.post(upPayResultIn, PayManager.getServerUrl(), "/PayServer/pay/upResendResult.do",
                new TypeToken<NetResultBean>() {
                }.getType(), callback);
    }

    @Override
    public void queryRefundProduct(Context context, final PayNetCallback<PayQryRefundProductOut> callback) {
        // The refund order list is fetched with a GET of aid and deviceId, the only request here
        // sent through getParams.
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");

        final Map<String, String> params = new HashMap<>();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            params.put("aid", applicationId);
        }else {
            params.put("aid", AppContextProvider.getAppId());
        }
        params.put("deviceId", DevicesUtils.getDeviceId());
        PayHttpClient.getParams(params, PayManager.getServerUrl(), "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>() {
        }.getType(), callback);
    }

    @Override
    public void queryPayStatus(String orderNos, int timeout, final PayNetCallback callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        final PayQryStatusIn payQryStatusIn = new PayQryStatusIn();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            payQryStatusIn.setApplicationId(applicationId);
        }else {
            payQryStatusIn.setApplicationId(AppContextProvider.getAppId());
        }
        payQryStatusIn.setAppId(PayManager.getClientId());
        payQryStatusIn.setOrderNos(orderNos);
        // A positive timeout routes the query through PayTimeoutClient with version "1.0" under
        // pver and that timeout; zero or a negative value falls back to a plain post to the same
        // path. For example, timeout 5 uses the timeout client and timeout 0 does not.
        if(timeout > 0){
            PayTimeoutClient.getInstance().query(payQryStatusIn, PayManager.getServerUrl(), "/PayServer/pay/qryOrderStatus.do",
                    new TypeToken<PayQryStatusOut>() {}.getType(), "1.0", "pver", timeout, callback);
        }else {
            PayHttpClient.post(payQryStatusIn, PayManager.getServerUrl(), "/PayServer/pay/qryOrderStatus.do",
                    new TypeToken<PayQryStatusOut>() {}.getType(), callback);
        }
    }

    @Override
    public void upPayStatus(final String orderNo, final String result, final String payStatus, String cpOrderNo, int fail_code,
            String fail_msg, String receipt, float originCp, String currencyCode, String randomId, int version,
            final PayNetCallback<NetResultBean> callback) {
        // Reports the final payment result: cpOrderNo goes into platOrderNo, and originCp and
        // currencyCode go into amount and currency.
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        final PayUpResultIn upPayResultIn = new PayUpResultIn();
        if(AppType.SDK.equals(UserApp.getAppType())){
            String applicationId = AppIdUtils.getSdkAppId(AppContextProvider.getContext());
            // Here the application id goes into appId and no client id is sent.
            upPayResultIn.setAppId(applicationId);
        }else {
            upPayResultIn.setAppId(AppContextProvider.getAppId());
        }
        upPayResultIn.setOrderNo(orderNo);
        upPayResultIn.setPayStatus(payStatus);
        upPayResultIn.setPayDate(System.currentTimeMillis() + "");
        upPayResultIn.setPlatOrderNo(cpOrderNo);
        // -1 means no code is sent; any other value, including 0, is set as resCode.
        if(fail_code != -1){
            upPayResultIn.setResCode(fail_code);
        }
        upPayResultIn.setResMsg(fail_msg);
        upPayResultIn.setReceipt(receipt);
        upPayResultIn.setAmount(originCp);
        upPayResultIn.setCurrency(currencyCode);
        upPayResultIn.setProdNum(version);
        upPayResultIn.setOrderType(randomId);
        ((Activity) AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started on the top activity's UI thread like upSendStatus, with the same version
                // "2.1", pver key and fixed 10.
                PayTimeoutClient.getInstance().upload(upPayResultIn, PayManager.getServerUrl(), "/PayServer/pay/upPayResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), "2.1", "pver", 10, callback);
            }
        });
    }

}
