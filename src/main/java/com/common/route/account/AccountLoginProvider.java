/*
 * Declares the calls the game side makes into the login module. Three of them answer directly:
 * serverLoginState with an int, serverLoginGetUserInfo and serverLoginSupportItemInfo with a
 * String. Every other method returns void, so its outcome can only come back later through the
 * callbacks. onActivityPreCreated and onActivityResult take Android's own lifecycle arguments, so
 * the module sees those events only when the host passes them on.
 */
package com.common.route.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Route to the account login module (sign-in, the user's data on the login server, the user
 * center). The module answers the game through GameCallback's login callbacks.
 */
public interface AccountLoginProvider {
    void init(Application app);

    void onActivityPreCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void initInGameFirstSceneLoadEnd(Context context);

    void serverLoginApp();

    void serverNoUiLoginApp(String id, String obj, String extra);

    void serverLoginAppOtherType(int type);

    void loginComStatic(int loginType, String obj);

    void serverSwitchAccount();

    void serverTouristBindThridLogin();

    void serverChangeLoginAccount();

    void serverLoginExit();

    void serverClearUserData();

    void doAccountLoginOff();

    int serverLoginState();

    String serverLoginGetUserInfo(boolean isLogin);

    String serverLoginSupportItemInfo();

    void serverLoginGetUnionCode(String gpCode, String unionCode);

    void serverLoginShowUserCenter();

    void serverLoginClearInfoStatic();

    void serverLoginUploadData(String id, String obj, boolean forceUpload);

    void serverLoginUploadData1_5(String key, String obj, boolean forceUpload);

    void serverLoginUploadDataBatch(String id, String obj);

    void serverLoginGetData(String data);

    void serverLoginGetData1_5(String key);

    void serverLoginGetDataBatch(String id, String obj);
}
