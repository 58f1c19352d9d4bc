/*
 * Provides static hooks, each taking an AccountLoginProvider plus event data, whose bodies are all
 * empty. Calling any of them has no effect and returns immediately. They ignore the provider and
 * the other arguments, and null values are therefore accepted without error.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.route.account.AccountLoginProvider;

public final class AccountLoginStubs {

    public static void onActivityPreCreated(AccountLoginProvider provider, @NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    public static void onLogout(AccountLoginProvider provider) {
    }

    public static void onLoginData(AccountLoginProvider provider, String param, String callback) {
    }

    public static void onLoginApp(AccountLoginProvider provider, String id, String name) {
    }

    public static void onLoginCom(AccountLoginProvider provider, String userId) {
    }

    public static void onClearData(AccountLoginProvider provider) {
    }

    public static void onUploadData(AccountLoginProvider provider, String param1, String param2, boolean isShow) {
    }

    public static void onLoginExit(AccountLoginProvider provider) {
    }

}
