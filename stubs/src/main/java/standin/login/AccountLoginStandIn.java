// Stand-in for the account login module (the route provider com.common.route.account.
// AccountLoginProvider that another module of the framework supplies, with its sign-in service),
// which this build does not hold: a plain sign-in service in memory. Any login signs the device's
// user in at once (no login page), as "user-<device id>", and tells the game through GameCallback's
// server-login callbacks; the user's data is kept by key while the process lives, and only for a
// signed-in user. It is registered by whoever wants it (ServiceLocator.register or the manifest).
package standin.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.common.utils.DevicesUtils;
import com.common.game.callback.GameCallback;
import com.common.route.account.AccountLoginProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountLoginStandIn implements AccountLoginProvider {
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private volatile String userId;

    private void signIn() {
        userId = "user-" + DevicesUtils.getDeviceId();
        GameCallback.getInstance().serverLoginResultCallBack(0, "");
    }

    private void signOut() {
        userId = null;
        GameCallback.getInstance().serverLoginStateExitCallBack();
    }

    @Override
    public void init(Application app) {
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
    }

    @Override
    public void serverLoginApp() {
        signIn();
    }

    @Override
    public void serverNoUiLoginApp(String id, String obj, String extra) {
        userId = "user-" + DevicesUtils.getDeviceId();
        GameCallback.getInstance().serverNoUiLoginCallBack("token-" + userId, userId);
    }

    @Override
    public void serverLoginAppOtherType(int type) {
        signIn();
    }

    @Override
    public void loginComStatic(int loginType, String obj) {
        signIn();
    }

    @Override
    public void serverSwitchAccount() {
        signIn();
    }

    @Override
    public void serverTouristBindThridLogin() {
        signIn();
    }

    @Override
    public void serverChangeLoginAccount() {
        signIn();
    }

    @Override
    public void serverLoginExit() {
        signOut();
    }

    @Override
    public void serverClearUserData() {
        data.clear();
    }

    @Override
    public void doAccountLoginOff() {
        data.clear();
        signOut();
    }

    @Override
    public int serverLoginState() {
        return userId == null ? 0 : 1;
    }

    @Override
    public String serverLoginGetUserInfo(boolean isLogin) {
        if (userId == null) {
            return "";
        }
        try {
            return new JSONObject().put("userId", userId).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return "";
    }

    @Override
    public void serverLoginGetUnionCode(String gpCode, String unionCode) {
        GameCallback.getInstance().serverNoUiLoginGetUnionCodeCallBack("");
    }

    @Override
    public void serverLoginShowUserCenter() {
        GameCallback.getInstance().serverLoginUserCenterCloseCallBack();
    }

    @Override
    public void serverLoginClearInfoStatic() {
        userId = null;
    }

    @Override
    public void serverLoginUploadData(String id, String obj, boolean forceUpload) {
        GameCallback.getInstance().serverLoginUploadDataCallBack(put(id, obj), userId == null ? "not signed in" : "");
    }

    @Override
    public void serverLoginUploadData1_5(String key, String obj, boolean forceUpload) {
        serverLoginUploadData(key, obj, forceUpload);
    }

    @Override
    public void serverLoginUploadDataBatch(String id, String obj) {
        GameCallback.getInstance().serverLoginUploadDataBatchCallBack(put(id, obj),
                userId == null ? "not signed in" : "", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void serverLoginGetData(String key) {
        GameCallback.getInstance().serverLoginGetDataCallBack(userId == null ? 1 : 0,
                userId == null ? "not signed in" : "", get(key));
    }

    @Override
    public void serverLoginGetData1_5(String key) {
        serverLoginGetData(key);
    }

    @Override
    public void serverLoginGetDataBatch(String id, String type) {
        GameCallback.getInstance().serverLoginGetDataBatchCallBack(userId == null ? 1 : 0,
                userId == null ? "not signed in" : "", get(id), type);
    }

    /** 0 when kept, 1 when no user is signed in. */
    private int put(String key, String value) {
        if (userId == null) {
            return 1;
        }
        data.put(userId + "/" + key, value == null ? "" : value);
        return 0;
    }

    private String get(String key) {
        String value = userId == null ? null : data.get(userId + "/" + key);
        return value == null ? "" : value;
    }
}
