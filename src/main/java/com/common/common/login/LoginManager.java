package com.common.common.login;

import app.util.LoginCallback;
import app.util.ServiceLocator;

import com.common.route.account.AccountLoginProvider;

/**
 * The app-start login. With the force-login switch on, the user is taken to the account login
 * provider's login at once; with it off, signing in is left to the game's own call (loginApp).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void login(boolean forceLogin, LoginCallback callback) {
        if (!forceLogin) {
            return;
        }
        AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginApp();
        } else if (callback != null) {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }
}
