package app.util;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * Turns account login off where no account login module is in the app: the signed-in user kept
 * on this device is forgotten.
 */
public class DefaultLoginHandler {
    static final String LOGIN_USER_KEY = "login_user_info";

    public static void doAccountLoginOff() {
        SharedPreferencesUtil.getInstance().setString(LOGIN_USER_KEY, "");
    }
}
