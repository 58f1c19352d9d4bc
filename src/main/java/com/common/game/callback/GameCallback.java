/*
 * Declares the callback contract through which the platform layer reports results back to the
 * game: ads, payments, login, cloud archives, leaderboards, watch links and more. It also provides
 * a static selector and shared logging and JSON helpers for the subclasses. getInstance returns
 * either C2dxGameCallback or CommonGameCallback based on UserApp.getAppType(), and it records that
 * type in the static Type field. log and noRemoveLog prefix every message with that field, so it
 * reads "Undefined" until getInstance has been called at least once.
 */
package com.common.game.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses implement every abstract method below; the concrete helpers are shared and hold no
 * per-instance state.
 */
public abstract class GameCallback {
    /**
     * Shared tag for both logging helpers, so messages from every subclass are grouped under the
     * same tag.
     */
    private static String TAG = "COM-GameCallbackHelper";
    /**
     * Static and shared by all instances, and overwritten on each getInstance call, so the log
     * prefix always follows the most recent app type read.
     */
    private static String Type = "Undefined";

    /**
     * @brief 获取对应应用类型的callBack接口
     * @return 对应应用的callBack对象
     */
    public static GameCallback getInstance(){
        // The returned object comes from the chosen subclass's own getInstance; this method only
        // picks which subclass to use.
        GameCallback callback;
        // The constant is the receiver of equals, so a null app type does not throw; it falls
        // through to the common branch.
        if(AppType.C_GAME_APP.equals(UserApp.getAppType())){
            callback = C2dxGameCallback.getInstance();
        }else {
            // Any app type other than C_GAME_APP, including null or an unknown value, selects
            // CommonGameCallback.
            callback = CommonGameCallback.getInstance();
        }
        // Type is set after the choice and on every call, so log lines written before the first
        // call carry the "Undefined" prefix.
        Type = UserApp.getAppType();
        return callback;
    }

    /**
     * Routes through Logger.LogD with the app-type prefix, for example "<type> parseJsonObjectMap
     * fail:...".
     */
    protected void log(String message) {
        Logger.LogD(TAG, Type + " " + message);
    }

    /**
     * Same prefix as log, but goes through Logger.noRemoveLogD instead of LogD.
     */
    protected void noRemoveLog(String message) {
        Logger.noRemoveLogD(TAG, Type + " " + message);
    }

    /**
     * Flattens only the top level of a JSON object into a map: nested objects and arrays stay as
     * the org.json values returned by opt and are not converted. The LinkedHashMap keeps keys in
     * the order obj.keys() yields them. Null or empty input returns an empty map without parsing.
     */
    protected Map<String, Object> parseJsonObjectMap(String json){
        Map<String, Object> ret = new LinkedHashMap<>();
        if(json == null || json.length() == 0){
            return ret;
        }
        try {
            // A non-object input, such as a JSON array or malformed text, throws here before
            // anything is put, so the caller gets an empty map.
            JSONObject obj = new JSONObject(json);
            Iterator<String> it = obj.keys();
            while (it.hasNext()){
                String key = it.next();
                // opt does not throw on a missing key, so the only null-like cases to handle are
                // Java null and JSONObject.NULL.
                Object value = obj.opt(key);
                // JSON null 值统一转为空字符串
                if (value == null || value == JSONObject.NULL) {
                    value = "";
                }
                // For input {"a":1,"b":null} the result is {a=1, b=""}; a duplicate key cannot
                // occur because JSONObject keys are unique.
                ret.put(key, value);
            }
        }catch (Exception e){
            log("parseJsonObjectMap fail:" + e.getMessage());
        }
        return ret;
    }


    public abstract int getGameID();

    public abstract int getTotalUserGold();

    public abstract void offerWallAdsRewardCallback(String orderId, int amount);

    public abstract void closedOfferWallAdsPageCallback(String unionId);

    public abstract void afterShareApp(int errorCode);

    public abstract void backKeyBoard();

    public abstract void onAppEnterBackground();

    public abstract void onAppEnterForeground();

    public abstract void userBirCallBack(String userBir);

    public abstract boolean isInstallVersion();

    public abstract void setVideoButtonStatus(int state);

    public abstract void afterVideo(int finishState, long duration);

    public abstract void afterComment();

    public abstract void forbiddenCallback(int type);//渠道封号回调

    public abstract void afterVideoFailed(int state);

    public abstract void uploadGameDataFailCallback(int code, String message);

    public abstract void uploadGameDataSuccessCallback();

    /**
     * The config is received as a mutable HashMap, unlike the JSON helper above, which produces a
     * LinkedHashMap.
     */
    public abstract void setGameAdsConfig(HashMap<String, Object> config);

    public abstract void setWallpaperForResult(boolean isSuccess);

    public abstract void platSucceedCallback(String type, String result);

    public abstract void redeemGetCodeCallback(String code, String message);

    public abstract void redeemGetAllInfoCallback(String code, String message);

    public abstract void redeemOffCodeCallback(String code, String message);

    public abstract void redeemVerifyCodeCallback(String code, String message);

    public abstract void exchangeCodeConfirmCallback(String code, String message);

    public abstract void exchangeCodeVerifyCallback(String code, String message);

    public abstract void trackPayResultToServer(String sdk_oi, String user_oi, String state, long productId);

    /**
     * Compared with trackPayResultToServer, this variant adds a leading productKey and a trailing
     * currency; the other four parameters keep the same order.
     */
    public abstract void trackPlatPayResultToServer(String productKey, String sdk_oi, String user_oi, String state, long productId, String currency);

    /**
     * @desc 支付失败
     * */
    public abstract void payFailedCallback(String msg, int errCode, String errMsg);

    public abstract void loginCallback(int code, String message);

    public abstract void gameServiceSignInCallback(int errCode, String actionData);

    public abstract void gameServiceGetUserInfoCallback(int errCode, String actionData);

    public abstract void certificationCallback(int state);

    public abstract void certificationDialogCallback(int state, int type);

    //强制更新检测回调
    public abstract void checkForceUpdateCallback(int state);

    public abstract void upgradeStateCallback(int state, int totalSize);

    public abstract void showInterstitialResultCallback(int state);

    public abstract void showInterstitialCloseCallback();

    public abstract void hongbaoLoginCallback( int code, String message );

    public abstract void hongbaoThirdUserLoginCallback( int code, String message );

    public abstract void hongbaoGetUserRuleCallback( int code, String message );

    public abstract void hongbaoGetUserScoreCallback( int code, String message );

    public abstract void hongbaoExchangeScoreCallback( int code, String message );

    public abstract void setInAppMsgUrl( String message );

    public abstract void notifyScreenSizeChanged(int width, int height);

    public abstract void downloadGoogleAssetSuccessCallBack(String fileName, String path);

    public abstract void downloadGoogleAssetFailCallBack(String fileName, int code);

    public abstract void downloadGoogleAssetScheduleCallBack(String fileName, long current, long total);

    public abstract void pullCloudArchiveCallback(int code, String msg, String content, String timeStamp);

    public abstract void pullCloudArchiveBatchCallback(int code, String msg, String content, String timeStamp, String userId);

    public abstract void uploadCloudArchiveCallback(int code, String msg, String timeStamp);

    public abstract void uploadCloudArchiveBatchCallback(int code, String msg, String timeStamp, String userId);

    public abstract void deleteCloudArchiveCallback(int code, String msg, String userId);

    public abstract void copy2SystemDCIMCallback(int code);

    public abstract void unZipPathToPathCallback(int code, String srcPath, String destPath);

    //排行榜添加数据回调
    public abstract void ranklistAddRankDataCallback(int code, String content);

    //排行榜查询排行数据回调
    public abstract void ranklistQueryRankCallback(int code, String content);

    //排行榜查询排行列表回调
    public abstract void ranklistQueryRankListCallback(int code, String content);

    //排行榜查询用户排行列表回调
    public abstract void ranklistQueryUserRankListCallback(int code, String content);

    /**
     * One of the few callbacks that returns a value, so the caller receives a String produced by
     * the subclass rather than only notifying it.
     */
    public abstract String gameSocket(String type, String dataStr, short clientCallType);

    public abstract void adValueCallBack(String unionCode, double value, HashMap<String, Object> data);

    public abstract void adECPMCallBack(int ecpmSlot, double value);

    public abstract void aigcAskCallback(String key, String data);

    public abstract void requestRecordAudioPermissionCallback(boolean isSucc);

    //GDPR弹窗回调
    public abstract void showGDPRInAppCallback(int type, int state, String result);

    //判断当前是否处于欧盟或未知地区的回调
    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean inEea);

    //usercenter注销账号的回调
    public abstract void cancelAccountCallback(int hasCloudFile, int validCardNo, String cre_str);

    //查询用户注销中状态的回调
    public abstract void getCancelAccountStatusCallback(int status, int cancelTime, String unionId);

    //获取当前国家的ISO码回调
    public abstract void OnlineIsoCountryCodeCallback(String iso);

    public abstract void getSubscriptionResultCallBack(String userId, int res, String orderId);
    //创建订单回调
    public abstract void startNewOrderCallback(String order);

    //调用startRestoreStatic获取补单信息回调
    public abstract void startRestoreStaticCallback(List<Map<String, String>> info);

    /**
     * Returns an int to the caller, unlike the void notification callbacks around it.
     */
    public abstract int changeUserGold( int gold );

    public abstract void loginUploadUserDataCallback( int code, String userData );

    public abstract void loginAppServerCallback( int code, String userData );

    /**
     * Overloaded with the four-argument version below; callers select a version by argument count,
     * three strings here versus three strings plus a version name.
     */
    public abstract void loginGetUserDataCallback(int code, String userData, String errReason);

    public abstract void loginGetUserDataCallback(int code, String userDataList, String userDataType, String versionName);

    public abstract void loginGetUserInfoCallback( String userDataList );



    /**
     * Kept as an abstract member, so every subclass must still implement it even though it is
     * deprecated.
     */
    @Deprecated
    public abstract void videoShow(int val);

    public abstract void checkThirdSensitiveInfoCallback(String content);
    //敏感词检测返回
    public abstract void checkSensitiveWordCallback(String info);

    public abstract void checkTestModeCallback(String info);

    public abstract void feedbackOverCallback(String info);

    public abstract void initWatchConnect(int result);

    public abstract void sendMessageToWatchSendResultCallBack(int result);

    public abstract void sendFileToWatchSendResultCallBack(int result);

    public abstract void cancelFileToWatchCancelResultCallBack(int result);

    public abstract void querySendFileToWatchProgress(long result);

    public abstract void receiveFileFromWatchCallBack(String result);

    public abstract void receiveMessageFromWatchCallBack(String result);

    public abstract void receiveMessageConnectStateCallBack(int result);

    /**
     * Deprecated like videoShow, yet still required of every subclass.
     */
    @Deprecated
    public abstract void needCertificationCallback(int state);

    public abstract void gameLogUploadSusCallback();

    public abstract void checkCertificationedCallback(int state);

    /**
     * Shares the List<Map<String,String>> shape with the failed-order, given-gift and refund
     * callbacks that follow.
     */
    public abstract void getFixOrdersByPlatCallback(List<Map<String,String>> orderInfos);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String,String>> orderInfos);

    public abstract void getQryGivenGiftByPlatCallback(List<Map<String,String>> productInfos);

    public abstract void getRefundProductCallback(List<Map<String, String>> productRefundInfos);

    public abstract void showPhotoCameraAuthorizationCallback(int result, int status);

    /**
     * Returns an int result to the caller, in addition to receiving the error code and the opened
     * game id.
     */
    public abstract int launcherMiniGameCallback( int errCode, String openGameId );


    public abstract void onlineParamLoadStateCallBack(int loadState);

    public abstract void onAdsClick(int adType);

    public abstract void onExternalPurchaseSuccessCallBack(String sdkOi,String productId);

    public abstract void serverLoginResultCallBack(int errCode, String errReason);

    public abstract void serverLoginGetDataCallBack(int errCode, String errReason, String date);

    /**
     * The batch variant adds a type argument next to the user data; the single variant above
     * passes only one data string.
     */
    public abstract void serverLoginGetDataBatchCallBack(int errCode, String errReason, String userdata, String type);

    public abstract void serverLoginUploadDataCallBack(int errCode, String errReason);

    /**
     * The batch upload variant adds a timestamp string that the single upload callback does not
     * take.
     */
    public abstract void serverLoginUploadDataBatchCallBack(int errCode, String errReason, String timestamp);

    public abstract void serverLoginStateInvalidCallBack();

    public abstract void serverLoginStateExitCallBack();

    public abstract void requestGameOverBigAdsCallback(int isPopAds);

    public abstract void serverLoginUserCenterCloseCallBack();

    public abstract void serverLoginUserOverCallBack();

    public abstract void serverFileSelectorCallBack( String changePath );

    public abstract void cameraAlbumPermissionCallback( boolean isCameraPermission );

    public abstract void imagePickCallback( String path );

    public abstract void locationByIpCallback(String data, String message);

    /**
     * Of the no-UI login callbacks that follow, this is the only one that carries a token and user
     * id; the others signal an invalid token, an exited account or a hint.
     */
    public abstract void serverNoUiLoginCallBack(String accessToken, String userId);

    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void serverNoUiLoginAccountExitCallBack();

    public abstract void serverNoUiLoginGetUnionCodeCallBack(String hint);

    public abstract void createQRcodeCallback(String info);

    public abstract void onFeedAdShow();

    public abstract void onBannerShow();

    public abstract void uattCallBack(String info);

    /**
     * Coordinates arrive twice, as the strings x and y and as the doubles fx and fy, and the GPS
     * flag arrives as a string rather than a boolean.
     */
    public abstract void locationCallback( int code, String x, String y, String msg, String isGps, double fx, double fy );
}
