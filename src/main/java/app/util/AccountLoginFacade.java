/*
 * Routes account-login requests to whichever AccountLoginProvider the ServiceLocator returns,
 * looking the provider up again on every call instead of keeping it. When no provider is
 * registered, most methods do nothing and the getters return 0 or an empty string.
 * turnOffAccountLogin falls back to DefaultLoginHandler, and the login-style methods report
 * failure through their LoginCallback. login is the exception: it skips the provider and passes a
 * force-login flag, read from online and packaged configuration, to LoginManager. The facade holds
 * no state of its own, so it imposes no call order.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.ConstantReader;
import com.common.common.login.LoginManager;
import com.common.route.account.AccountLoginProvider;

public class AccountLoginFacade {

    public static void changeAccount(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverChangeLoginAccount();
        }
    }

    public static void exitLogin(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginExit();
        }
    }

    public static void clearUserData(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverClearUserData();
        }
    }

    public static void getLoginData(String data){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginGetData(data);
        }
    }

    /**
     * Activity results are dropped when no provider exists; requestCode, resultCode and the Intent
     * pass through unchanged otherwise.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This is the only void method with a non-provider fallback: without a provider,
     * DefaultLoginHandler.doAccountLoginOff is called instead of doing nothing.
     */
    public static void turnOffAccountLogin(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.doAccountLoginOff();
        }else {
            DefaultLoginHandler.doAccountLoginOff();
        }
    }

    public static void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.onActivityPreCreated(activity,savedInstanceState);
        }
    }

    public static void uploadDataBatch(String id,String obj){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginUploadDataBatch(id,obj);
        }
    }

    /**
     * Without a provider, reports failure code 2 with a fixed message saying no login
     * implementation exists. The callback is dereferenced without a null check, so it must be
     * non-null whenever no provider may be registered.
     */
    public static void  switchAccount(LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!= null){
            loginProvider.serverSwitchAccount();
        }else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    public static void uploadDataV15(String key,String obj,boolean forceUpload){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginUploadData1_5(key,obj,forceUpload);
        }
    }

    /**
     * Returns 0 when no provider is registered, so a caller cannot tell a missing provider from a
     * provider that itself reports state 0.
     */
    public static int  getLoginState(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            return loginProvider.serverLoginState();
        }
        return 0;
    }

    public static void getLoginDataV15(String key){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginGetData1_5(key);
        }
    }

    /**
     * isLogin is passed straight through; an empty string is returned only on the no-provider
     * path, not built here from any user data.
     */
    public static String getUserInfo(boolean isLogin){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            return loginProvider.serverLoginGetUserInfo(isLogin);
        }else {
            return "";
        }
    }


    public static void  getDataBatch(String id,String obj){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginGetDataBatch(id,obj);
        }
    }


    /**
     * Unlike the other failure paths, this one checks the callback for null, so a null callback
     * with no provider is ignored instead of throwing.
     */
    public static void  touristBindThirdLogin( LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverTouristBindThridLogin();
        }else if(callback!=null){
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    /**
     * The id, obj and extra strings go to the provider unchanged; as in loginApp, the callback is
     * used only to report code 2 when no provider exists and must then be non-null.
     */
    public static void  loginAppNoUi(String id,String obj,String extra,LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverNoUiLoginApp(id,obj,extra);
        }else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    public static void loginApp(LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginApp();
        }else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    public static void showUserCenter(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginShowUserCenter();
        }
    }

    public static void clearInfoStatic(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginClearInfoStatic();
        }
    }


    /**
     * Returns an empty string when no provider exists, matching getUserInfo's fallback.
     */
    public static String getSupportItemInfo(){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            return loginProvider.serverLoginSupportItemInfo();
        }
        return "";
    }

    public static void getUnionCode(String gpCode,String unionCode){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginGetUnionCode(gpCode,unionCode);

        }
    }

    public static void initInGameFirstSceneLoadEnd(Context context){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * Reports failure code 0 rather than the 2 used by the other login methods, so callbacks that
     * branch on the code see a different value for the same missing-provider case.
     */
    public static void loginCom(int loginType,String obj,LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.loginComStatic(loginType,obj);
        }else {
            callback.onLoginFailed(0, "没有登录实现");
        }
    }

    public static void uploadData(String id,String obj,boolean forceUpload){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginUploadData(id,obj,forceUpload);
        }
    }




    /**
     * If no provider is registered at this moment, the Application is dropped and no later call
     * replays it, so a provider registered afterwards never receives init from here.
     */
    public static void init(Application app){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.init(app);

        }
    }


    /**
     * The resolved value must equal exactly 1 to force login. For example, 1 gives forceLogin
     * true, while 0, 2 or any other integer gives false. The result goes to LoginManager rather
     * than to the provider, so this method works even with no provider registered.
     */
    public static void login(final LoginCallback callback) {
        // online config overrides the packaged forceLogin value
        int server_open = PriceFormatter.parseInt(OnlineConfig.getOnlineConfigParams("dbt_force_login"), ConstantReader.getAdsContantValueInt("forceLogin",0));
        boolean forceLogin = (server_open ==1);
        LoginManager.getInstance().login( forceLogin,callback);

    }
    /**
     * The integer type is forwarded unchanged; without a provider, failure code 2 is sent to the
     * callback, which must then be non-null.
     */
    public static void loginAppOtherType(int type,LoginCallback callback){
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if(loginProvider!=null){
            loginProvider.serverLoginAppOtherType(type);
        }else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

}
