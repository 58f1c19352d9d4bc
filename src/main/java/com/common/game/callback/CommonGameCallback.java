/*
 * Implements each GameCallback method by passing its name and arguments, in parameter order, to
 * toGame, the one delivery point a subclass replaces. Here toGame only writes a log line. The
 * methods that return a value give a fixed one: 0 for getGameID, getTotalUserGold, changeUserGold
 * and launcherMiniGameCallback, false for isInstallVersion, and null for gameSocket. toGame
 * returns nothing, so no answer from the game reaches those returns, here or in a subclass that
 * replaces only toGame.
 */
package com.common.game.callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The callbacks for an app that is not a script-engine game: each one is written to the log under
 * the game's tag. The answers the SDK asks of the game (gold, game id, install version, socket,
 * mini game) are not given by such an app, so they are 0, false or null.
 */
public class CommonGameCallback extends GameCallback {
    /**
     * Created on the first call without locking. A static method is not overridden, so this always
     * yields a CommonGameCallback, even where C2dxGameCallback is the one in use.
     */
    private static CommonGameCallback instance;

    public static CommonGameCallback getInstance() {
        if (instance == null) {
            instance = new CommonGameCallback();
        }
        return instance;
    }

    /**
     * Hands one callback, by name and arguments, to the game.
     */
    protected void toGame(String callback, Object... args) {
        // Arguments print with Arrays.deepToString. For example, toGame("afterShareApp", 0) logs
        // "afterShareApp [0]", and a call with no arguments logs "getGameID []". Maps and lists
        // inside print with their own toString.
        noRemoveLog(callback + " " + java.util.Arrays.deepToString(args));
    }

    @Override
    public int getGameID() {
        // The game is told of the query first; 0 is then returned whatever it does.
        toGame("getGameID");
        return 0;
    }

    @Override
    public int getTotalUserGold() {
        // The same as getGameID: the query is reported and the gold total seen by the caller is 0.
        toGame("getTotalUserGold");
        return 0;
    }

    @Override
    public void offerWallAdsRewardCallback(String orderId, int amount) {
        // orderId and amount go on in that order; a subclass that builds a call by position
        // depends on it.
        toGame("offerWallAdsRewardCallback", orderId, amount);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String unionId) {
        toGame("closedOfferWallAdsPageCallback", unionId);
    }

    @Override
    public void afterShareApp(int errorCode) {
        toGame("afterShareApp", errorCode);
    }

    @Override
    public void backKeyBoard() {
        toGame("backKeyBoard");
    }

    @Override
    public void onAppEnterBackground() {
        // Background and foreground are sent with no arguments, so the game gets only the name.
        toGame("onAppEnterBackground");
    }

    @Override
    public void onAppEnterForeground() {
        toGame("onAppEnterForeground");
    }

    @Override
    public void userBirCallBack(String userBir) {
        toGame("userBirCallBack", userBir);
    }

    @Override
    public boolean isInstallVersion() {
        // Reported to the game, then false is returned in every case.
        toGame("isInstallVersion");
        return false;
    }

    @Override
    public void setVideoButtonStatus(int state) {
        toGame("setVideoButtonStatus", state);
    }

    @Override
    public void afterVideo(int finishState, long duration) {
        // duration is a long, boxed to Long in the varargs, and prints as a plain number, such as
        // 30.
        toGame("afterVideo", finishState, duration);
    }

    @Override
    public void afterComment() {
        toGame("afterComment");
    }

    @Override
    public void forbiddenCallback(int type) {
        toGame("forbiddenCallback", type);
    }

    @Override
    public void afterVideoFailed(int state) {
        toGame("afterVideoFailed", state);
    }

    @Override
    public void uploadGameDataFailCallback(int code, String message) {
        toGame("uploadGameDataFailCallback", code, message);
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        toGame("uploadGameDataSuccessCallback");
    }

    @Override
    public void setGameAdsConfig(HashMap<String, Object> config) {
        // The config map reaches toGame unchanged; the Cocos2d-x subclass turns it into a JSON
        // object.
        toGame("setGameAdsConfig", config);
    }

    @Override
    public void setWallpaperForResult(boolean isSuccess) {
        toGame("setWallpaperForResult", isSuccess);
    }

    @Override
    public void platSucceedCallback(String type, String result) {
        toGame("platSucceedCallback", type, result);
    }

    @Override
    public void redeemGetCodeCallback(String code, String message) {
        toGame("redeemGetCodeCallback", code, message);
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String message) {
        toGame("redeemGetAllInfoCallback", code, message);
    }

    @Override
    public void redeemOffCodeCallback(String code, String message) {
        toGame("redeemOffCodeCallback", code, message);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String message) {
        toGame("redeemVerifyCodeCallback", code, message);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String message) {
        toGame("exchangeCodeConfirmCallback", code, message);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String message) {
        toGame("exchangeCodeVerifyCallback", code, message);
    }

    @Override
    public void trackPayResultToServer(String sdk_oi, String user_oi, String state, long productId) {
        // productId is a long, boxed like duration in afterVideo.
        toGame("trackPayResultToServer", sdk_oi, user_oi, state, productId);
    }

    @Override
    public void trackPlatPayResultToServer(String productKey, String sdk_oi, String user_oi, String state, long productId, String currency) {
        // Six arguments in parameter order. productKey comes first, while trackPayResultToServer
        // starts with sdk_oi.
        toGame("trackPlatPayResultToServer", productKey, sdk_oi, user_oi, state, productId, currency);
    }

    @Override
    public void payFailedCallback(String msg, int errCode, String errMsg) {
        toGame("payFailedCallback", msg, errCode, errMsg);
    }

    @Override
    public void loginCallback(int code, String message) {
        toGame("loginCallback", code, message);
    }

    @Override
    public void gameServiceSignInCallback(int errCode, String actionData) {
        toGame("gameServiceSignInCallback", errCode, actionData);
    }

    @Override
    public void gameServiceGetUserInfoCallback(int errCode, String actionData) {
        toGame("gameServiceGetUserInfoCallback", errCode, actionData);
    }

    @Override
    public void certificationCallback(int state) {
        toGame("certificationCallback", state);
    }

    @Override
    public void certificationDialogCallback(int state, int type) {
        toGame("certificationDialogCallback", state, type);
    }

    @Override
    public void checkForceUpdateCallback(int state) {
        toGame("checkForceUpdateCallback", state);
    }

    @Override
    public void upgradeStateCallback(int state, int totalSize) {
        toGame("upgradeStateCallback", state, totalSize);
    }

    @Override
    public void showInterstitialResultCallback(int state) {
        // The show result and the close are separate callbacks: the first carries a state, the
        // second nothing.
        toGame("showInterstitialResultCallback", state);
    }

    @Override
    public void showInterstitialCloseCallback() {
        toGame("showInterstitialCloseCallback");
    }

    @Override
    public void hongbaoLoginCallback(int code, String message) {
        toGame("hongbaoLoginCallback", code, message);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String message) {
        toGame("hongbaoThirdUserLoginCallback", code, message);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String message) {
        toGame("hongbaoGetUserRuleCallback", code, message);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int code, String message) {
        toGame("hongbaoGetUserScoreCallback", code, message);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int code, String message) {
        toGame("hongbaoExchangeScoreCallback", code, message);
    }

    @Override
    public void setInAppMsgUrl(String message) {
        toGame("setInAppMsgUrl", message);
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        toGame("notifyScreenSizeChanged", width, height);
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(String fileName, String path) {
        toGame("downloadGoogleAssetSuccessCallBack", fileName, path);
    }

    @Override
    public void downloadGoogleAssetFailCallBack(String fileName, int code) {
        toGame("downloadGoogleAssetFailCallBack", fileName, code);
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String fileName, long current, long total) {
        // Progress goes as two longs, for example 512 and 2048, not as a ratio.
        toGame("downloadGoogleAssetScheduleCallBack", fileName, current, total);
    }

    @Override
    public void pullCloudArchiveCallback(int code, String msg, String content, String timeStamp) {
        // timeStamp is text. UserGameHelper fills it with System.currentTimeMillis() turned into a
        // string.
        toGame("pullCloudArchiveCallback", code, msg, content, timeStamp);
    }

    @Override
    public void pullCloudArchiveBatchCallback(int code, String msg, String content, String timeStamp, String userId) {
        // userId is the device id that UserGameHelper passes, not a login id.
        toGame("pullCloudArchiveBatchCallback", code, msg, content, timeStamp, userId);
    }

    @Override
    public void uploadCloudArchiveCallback(int code, String msg, String timeStamp) {
        // The single upload reports only the time. The batch upload below also carries the device
        // id.
        toGame("uploadCloudArchiveCallback", code, msg, timeStamp);
    }

    @Override
    public void uploadCloudArchiveBatchCallback(int code, String msg, String timeStamp, String userId) {
        toGame("uploadCloudArchiveBatchCallback", code, msg, timeStamp, userId);
    }

    @Override
    public void deleteCloudArchiveCallback(int code, String msg, String userId) {
        // Deletion carries no timestamp, unlike upload and pull; the third argument is the device
        // id.
        toGame("deleteCloudArchiveCallback", code, msg, userId);
    }

    @Override
    public void copy2SystemDCIMCallback(int code) {
        toGame("copy2SystemDCIMCallback", code);
    }

    @Override
    public void unZipPathToPathCallback(int code, String srcPath, String destPath) {
        toGame("unZipPathToPathCallback", code, srcPath, destPath);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String content) {
        toGame("ranklistAddRankDataCallback", code, content);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String content) {
        toGame("ranklistQueryRankCallback", code, content);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String content) {
        toGame("ranklistQueryRankListCallback", code, content);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String content) {
        toGame("ranklistQueryUserRankListCallback", code, content);
    }

    @Override
    public String gameSocket(String type, String dataStr, short clientCallType) {
        toGame("gameSocket", type, dataStr, clientCallType);
        // null is what the caller gets for every socket request.
        return null;
    }

    @Override
    public void adValueCallBack(String unionCode, double value, HashMap<String, Object> data) {
        // value is a double and data a map; both pass to toGame without conversion.
        // UserGameHelper.adValueCallBack arrives here.
        toGame("adValueCallBack", unionCode, value, data);
    }

    @Override
    public void adECPMCallBack(int ecpmSlot, double value) {
        toGame("adECPMCallBack", ecpmSlot, value);
    }

    @Override
    public void aigcAskCallback(String key, String data) {
        toGame("aigcAskCallback", key, data);
    }

    @Override
    public void requestRecordAudioPermissionCallback(boolean isSucc) {
        toGame("requestRecordAudioPermissionCallback", isSucc);
    }

    @Override
    public void showGDPRInAppCallback(int type, int state, String result) {
        toGame("showGDPRInAppCallback", type, state, result);
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean inEea) {
        // The boolean is boxed and logged as true or false.
        toGame("isRequestLocationInEeaOrUnknownCallback", inEea);
    }

    @Override
    public void cancelAccountCallback(int hasCloudFile, int validCardNo, String cre_str) {
        toGame("cancelAccountCallback", hasCloudFile, validCardNo, cre_str);
    }

    @Override
    public void getCancelAccountStatusCallback(int status, int cancelTime, String unionId) {
        toGame("getCancelAccountStatusCallback", status, cancelTime, unionId);
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String iso) {
        // The name is sent exactly as written, capital O included. A subclass that calls the game
        // by name needs a handler spelled the same.
        toGame("OnlineIsoCountryCodeCallback", iso);
    }

    @Override
    public void getSubscriptionResultCallBack(String userId, int res, String orderId) {
        toGame("getSubscriptionResultCallBack", userId, res, orderId);
    }

    @Override
    public void startNewOrderCallback(String order) {
        toGame("startNewOrderCallback", order);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> info) {
        // A list of string maps; the Cocos2d-x subclass turns it into a JSON array of objects.
        toGame("startRestoreStaticCallback", info);
    }

    @Override
    public int changeUserGold(int gold) {
        // The gold value is reported, but the caller always gets 0 back, not a new total.
        toGame("changeUserGold", gold);
        return 0;
    }

    @Override
    public void loginUploadUserDataCallback(int code, String userData) {
        toGame("loginUploadUserDataCallback", code, userData);
    }

    @Override
    public void loginAppServerCallback(int code, String userData) {
        toGame("loginAppServerCallback", code, userData);
    }

    @Override
    public void loginGetUserDataCallback(int code, String userData, String errReason) {
        toGame("loginGetUserDataCallback", code, userData, errReason);
    }

    @Override
    public void loginGetUserDataCallback(int code, String userDataList, String userDataType, String versionName) {
        // Both overloads send the name loginGetUserDataCallback, one with three arguments and one
        // with four. The game side can tell them apart only by how many arrive.
        toGame("loginGetUserDataCallback", code, userDataList, userDataType, versionName);
    }

    @Override
    public void loginGetUserInfoCallback(String userDataList) {
        toGame("loginGetUserInfoCallback", userDataList);
    }

    @Deprecated
    @Override
    public void videoShow(int val) {
        // Deprecated, but still forwarded like any other callback.
        toGame("videoShow", val);
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String content) {
        toGame("checkThirdSensitiveInfoCallback", content);
    }

    @Override
    public void checkSensitiveWordCallback(String info) {
        toGame("checkSensitiveWordCallback", info);
    }

    @Override
    public void checkTestModeCallback(String info) {
        toGame("checkTestModeCallback", info);
    }

    @Override
    public void feedbackOverCallback(String info) {
        toGame("feedbackOverCallback", info);
    }

    @Override
    public void initWatchConnect(int result) {
        toGame("initWatchConnect", result);
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int result) {
        toGame("sendMessageToWatchSendResultCallBack", result);
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int result) {
        toGame("sendFileToWatchSendResultCallBack", result);
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int result) {
        toGame("cancelFileToWatchCancelResultCallBack", result);
    }

    @Override
    public void querySendFileToWatchProgress(long result) {
        // The progress value arrives as a long.
        toGame("querySendFileToWatchProgress", result);
    }

    @Override
    public void receiveFileFromWatchCallBack(String result) {
        toGame("receiveFileFromWatchCallBack", result);
    }

    @Override
    public void receiveMessageFromWatchCallBack(String result) {
        toGame("receiveMessageFromWatchCallBack", result);
    }

    @Override
    public void receiveMessageConnectStateCallBack(int result) {
        toGame("receiveMessageConnectStateCallBack", result);
    }

    @Deprecated
    @Override
    public void needCertificationCallback(int state) {
        // Deprecated, yet forwarded under its own name like videoShow.
        toGame("needCertificationCallback", state);
    }

    @Override
    public void gameLogUploadSusCallback() {
        toGame("gameLogUploadSusCallback");
    }

    @Override
    public void checkCertificationedCallback(int state) {
        toGame("checkCertificationedCallback", state);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> orderInfos) {
        // Lists of string maps go to toGame unchanged, as in the other order and product callbacks
        // below.
        toGame("getFixOrdersByPlatCallback", orderInfos);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String,String>> orderInfos) {
        toGame("getFailedOrdersByPlatCallback", orderInfos);
    }

    @Override
    public void getQryGivenGiftByPlatCallback(List<Map<String,String>> productInfos) {
        toGame("getQryGivenGiftByPlatCallback", productInfos);
    }

    @Override
    public void getRefundProductCallback(List<Map<String, String>> productRefundInfos) {
        toGame("getRefundProductCallback", productRefundInfos);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int result, int status) {
        toGame("showPhotoCameraAuthorizationCallback", result, status);
    }

    @Override
    public int launcherMiniGameCallback(int errCode, String openGameId) {
        // The error code and game id are reported, and 0 is returned whatever they are.
        toGame("launcherMiniGameCallback", errCode, openGameId);
        return 0;
    }

    @Override
    public void onlineParamLoadStateCallBack(int loadState) {
        toGame("onlineParamLoadStateCallBack", loadState);
    }

    @Override
    public void onAdsClick(int adType) {
        toGame("onAdsClick", adType);
    }

    @Override
    public void onExternalPurchaseSuccessCallBack(String sdkOi, String productId) {
        toGame("onExternalPurchaseSuccessCallBack", sdkOi, productId);
    }

    @Override
    public void serverLoginResultCallBack(int errCode, String errReason) {
        toGame("serverLoginResultCallBack", errCode, errReason);
    }

    @Override
    public void serverLoginGetDataCallBack(int errCode, String errReason, String date) {
        // date is passed as given; this class sets no format for it.
        toGame("serverLoginGetDataCallBack", errCode, errReason, date);
    }

    @Override
    public void serverLoginGetDataBatchCallBack(int errCode, String errReason, String userdata, String type) {
        toGame("serverLoginGetDataBatchCallBack", errCode, errReason, userdata, type);
    }

    @Override
    public void serverLoginUploadDataCallBack(int errCode, String errReason) {
        toGame("serverLoginUploadDataCallBack", errCode, errReason);
    }

    @Override
    public void serverLoginUploadDataBatchCallBack(int errCode, String errReason, String timestamp) {
        // Only the batch upload carries a timestamp; the single upload above sends code and reason
        // alone.
        toGame("serverLoginUploadDataBatchCallBack", errCode, errReason, timestamp);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        toGame("serverLoginStateInvalidCallBack");
    }

    @Override
    public void serverLoginStateExitCallBack() {
        toGame("serverLoginStateExitCallBack");
    }

    @Override
    public void requestGameOverBigAdsCallback(int isPopAds) {
        // UserGameHelper.requestGameOverBigAdsCallback reaches the game through this override.
        toGame("requestGameOverBigAdsCallback", isPopAds);
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        toGame("serverLoginUserCenterCloseCallBack");
    }

    @Override
    public void serverLoginUserOverCallBack() {
        toGame("serverLoginUserOverCallBack");
    }

    @Override
    public void serverFileSelectorCallBack(String changePath) {
        toGame("serverFileSelectorCallBack", changePath);
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean isCameraPermission) {
        toGame("cameraAlbumPermissionCallback", isCameraPermission);
    }

    @Override
    public void imagePickCallback(String path) {
        toGame("imagePickCallback", path);
    }

    @Override
    public void locationByIpCallback(String data, String message) {
        // UserGameHelper.requestLocationByIp sends (location, "") on success and ("", message) on
        // failure, so an empty message marks success.
        toGame("locationByIpCallback", data, message);
    }

    @Override
    public void serverNoUiLoginCallBack(String accessToken, String userId) {
        // The access token and user id go on in that order.
        toGame("serverNoUiLoginCallBack", accessToken, userId);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        toGame("serverNoUiLoginTokenInvalidCallBack");
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        toGame("serverNoUiLoginAccountExitCallBack");
    }

    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String hint) {
        toGame("serverNoUiLoginGetUnionCodeCallBack", hint);
    }

    @Override
    public void createQRcodeCallback(String info) {
        toGame("createQRcodeCallback", info);
    }

    @Override
    public void onFeedAdShow() {
        toGame("onFeedAdShow");
    }

    @Override
    public void onBannerShow() {
        toGame("onBannerShow");
    }

    @Override
    public void uattCallBack(String info) {
        toGame("uattCallBack", info);
    }

    @Override
    public void locationCallback(int code, String x, String y, String msg, String isGps, double fx, double fy) {
        // Seven arguments in parameter order: x and y as strings, then msg and isGps, then fx and
        // fy as doubles.
        toGame("locationCallback", code, x, y, msg, isGps, fx, fy);
    }
}
