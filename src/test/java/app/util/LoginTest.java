/*
 * Drives AccountLoginFacade with and without a registered AccountLoginProvider and checks the
 * login state, user info, game callbacks and failure codes it produces. The force-login switch is
 * read from the OnlineConfig store under dbt_force_login. The pay user id comes from an encrypted
 * value saved under DefaultLoginHandler.LOGIN_USER_KEY. The provider registration and the switch
 * outlive a test, so each test clears both afterwards. Within a test the order of calls matters,
 * because the login state carries from one call to the next.
 */
package app.util;

import static app.util.ServiceTests.gameCallbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.store.CMStore;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.account.AccountLoginProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.login.AccountLoginStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void noLoginModule() {
        // Registering null removes the provider, so the next test starts with no login module.
        ServiceLocator.getInstance().register(AccountLoginProvider.class, null);
        CMStore.getStore(OnlineConfig.STORE_NAME).remove("dbt_force_login");
    }

    @Test
    public void theGameSignsInThroughTheLoginModuleAndKeepsItsDataThere() {
        ServiceLocator.getInstance().register(AccountLoginProvider.class, new AccountLoginStandIn());
        List<String> failures = new ArrayList<>();
        // Failures are collected as "code message", so a test can assert both that there were none
        // and their exact sequence.
        AccountLoginFacade.loginApp((code, message) -> failures.add(code + " " + message));
        // State 1 follows a successful sign-in; exitLogin brings it back to 0.
        assertEquals(1, AccountLoginFacade.getLoginState());
        assertTrue(gameCallbacks().contains("serverLoginResultCallBack [0, ]"));
        assertTrue(AccountLoginFacade.getUserInfo(true).contains("\"userId\":\"user-"));

        // Data uploaded under a key comes back through the get-data callback as the same JSON,
        // here {"lv":3}.
        AccountLoginFacade.uploadData("save", "{\"lv\":3}", false);
        AccountLoginFacade.getLoginData("save");
        assertTrue(gameCallbacks().contains("serverLoginGetDataCallBack [0, , {\"lv\":3}]"));

        AccountLoginFacade.exitLogin();
        assertEquals(0, AccountLoginFacade.getLoginState());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void theForceLoginSwitchDecidesWhetherLoginStartsAndWithoutAModuleLoginsFail() {
        List<String> failures = new ArrayList<>();
        // Switch off (online parameter, else the packaged forceLogin, 0): nothing starts.
        AccountLoginFacade.login((code, message) -> failures.add(code + " " + message));
        // With the switch off, login neither starts nor reports a failure.
        assertTrue(failures.isEmpty());
        CMStore.getStore(OnlineConfig.STORE_NAME).putString("dbt_force_login", "1");
        AccountLoginFacade.login((code, message) -> failures.add(code + " " + message));
        AccountLoginFacade.loginApp((code, message) -> failures.add(code + " " + message));
        AccountLoginFacade.loginCom(1, "", (code, message) -> failures.add(code + " " + message));
        // Without a provider, login and loginApp fail with code 2 and loginCom with code 0, all
        // with the same message. The state and user info stay empty.
        assertEquals(List.of("2 没有登录实现", "2 没有登录实现", "0 没有登录实现"), failures);
        assertEquals(0, AccountLoginFacade.getLoginState());
        assertEquals("", AccountLoginFacade.getUserInfo(true));

        // Once a provider is registered, the same login call succeeds, so the failures came only
        // from the missing module.
        ServiceLocator.getInstance().register(AccountLoginProvider.class, new AccountLoginStandIn());
        AccountLoginFacade.login((code, message) -> failures.add(code + " " + message));
        assertEquals(1, AccountLoginFacade.getLoginState());
    }

    @Test
    public void theStoredUserIsThePayUserUntilAccountLoginIsTurnedOff() {
        // The user JSON is sealed with AesCipher before it is stored. PayManager gets "u7" from
        // the sealed value but an empty string from a value that does not decrypt.
        String sealed = AesCipher.encrypt("{\"userId\":\"u7\"}", "YOUR_AES_KEY_16B", "0000000000000000");
        SharedPreferencesUtil.getInstance().setString(DefaultLoginHandler.LOGIN_USER_KEY, sealed);
        assertEquals("u7", PayManager.getUserId(AppContextProvider.getContext()));
        SharedPreferencesUtil.getInstance().setString(DefaultLoginHandler.LOGIN_USER_KEY, "not sealed");
        assertEquals("", PayManager.getUserId(AppContextProvider.getContext()));

        SharedPreferencesUtil.getInstance().setString(DefaultLoginHandler.LOGIN_USER_KEY, sealed);
        // Turning account login off empties the pay user id even though the sealed value is still
        // stored.
        AccountLoginFacade.turnOffAccountLogin();
        assertEquals("", PayManager.getUserId(AppContextProvider.getContext()));
    }
}
