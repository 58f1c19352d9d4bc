/*
 * Checks that answering the consent notice or the age question stores the answer and makes
 * DAUAdzManager fetch the ad config again. The config is a temporary JSON file handed to a
 * ConfigServerStandIn, and the engine reaches that server through a system property. serve
 * rewrites the file with a new cfgVer before each answer. idleUntilConfigVersion can then tell a
 * fresh fetch from the start-up one. Both tests share the server and the static version state, so
 * each first waits for whatever version was served last before changing it.
 */
package com.jh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NetConfigManager;

import com.common.common.act.v2.BaseAgentAct;
import com.common.common.store.CMStore;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.sdk.DAUAdzManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ConfigServerStandIn;

/**
 * The consent notice and the age question: the answer is kept, and it makes the engine ask the
 * config server again at once (the listeners DAUAdzManager sets at start).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {
    /**
     * Path of the temporary config file given to the server; serve overwrites it in place.
     */
    private static Path served;
    private static ConfigServerStandIn server;
    /**
     * cfgVer last written by serve; each test first waits for the engine to report this value,
     * whichever test ran before it.
     */
    private static String servedVersion;

    @BeforeClass
    public static void startConfigServer() throws IOException {
        served = Files.createTempFile("adz_config", ".json");
        // Written before the server starts, so the first fetch finds a complete config with
        // version "2".
        serve("2");
        server = ConfigServerStandIn.start(served, 0);
        // The engine finds the server through this property, so it is set once here, ahead of
        // every test.
        System.setProperty(NetConfigManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        // Cleared before stopping, so later code in the same JVM does not read the address of a
        // stopped server.
        System.clearProperty(NetConfigManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    /**
     * Builds a one-zone config (zkey VIDEO, zoneType 4, adzId "221"), and only cfgVer differs
     * between calls. A change of cfgVer is therefore the sign that a new fetch happened.
     */
    private static void serve(String cfgVer) throws IOException {
        servedVersion = cfgVer;
        Files.write(served, ("{\"appId\":\"example-app\",\"cfgVer\":\"" + cfgVer + "\",\"adzs\":["
                + "{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"221\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\"}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), and idles the main looper each round
     * so posted callbacks can run. The loop ends as soon as the versions match, and the assert
     * fails the test if they never do.
     */
    private static void idleUntilConfigVersion(String cfgVer) throws InterruptedException {
        for (int i = 0; i < 100 && !cfgVer.equals(DAUAdzManager.getInstance().cfgVer); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cfgVer, DAUAdzManager.getInstance().cfgVer);
    }

    @Test
    public void consentNoticeAnswerIsKeptAndRefreshesTheAdConfig() throws Exception {
        // The app's own sync at start has its answer.
        idleUntilConfigVersion(servedVersion);
        CMStore.getStore("online_config").putString("GDPRCustom", "2");
        Robolectric.buildActivity(BaseAgentAct.class).setup();
        // Version "3" is written only after the start-up fetch has seen the old one, so reaching
        // "3" later can only come from the refetch that the answer triggers.
        serve("3");

        UmpDialogUtil.getInstance().showCustomizeDialog();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertFalse(UmpDialogUtil.getInstance().isUserConsent());
        // The cast expects the notice's view to be a LinearLayout whose first child is the text; a
        // different layout makes it throw.
        TextView text = (TextView) ((LinearLayout) shadowOf(notice).getView()).getChildAt(0);
        assertTrue(text.getText().toString().contains("Terms of Service"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's dismissal and listener are posted, so the looper is idled before the dialog
        // state and the stored flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // The default is false, so true here means the answer was written to preferences.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean(UmpDialogUtil.getInstance().HAS_AGREE_CUSTOMIZE_UMP, false));
        idleUntilConfigVersion("3");

        // Agreed once, the notice is not shown again.
        UmpDialogUtil.getInstance().showCustomizeDialog();
        // The latest dialog is still the first one, so the second call created no new dialog.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ageAnswerIsKeptTellsTheCallerAndRefreshesTheAdConfig() throws Exception {
        idleUntilConfigVersion(servedVersion);
        Activity activity = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        serve("4");
        // No age is stored before the question, so the value checked after the click was set by
        // this test.
        assertEquals(UserAgeUtil.NO_CHOICE, UserAgeUtil.getAgeValue());

        List<Boolean> results = new ArrayList<>();
        UserAgeUtil.showAgeDialog(activity, results::add);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // In this test the negative button records the below-13 answer: the caller receives true,
        // the stored age becomes AGE_BELOW_13 and the user counts as age-restricted.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), results);
        assertEquals(UserAgeUtil.AGE_BELOW_13, UserAgeUtil.getAgeValue());
        assertTrue(UserAgeUtil.isAgeRestrictedUser());
        idleUntilConfigVersion("4");

        // One age question per process.
        UserAgeUtil.showAgeDialog(activity, results::add);
        // The second call shows no question and hands the caller false straight away.
        assertEquals(Arrays.asList(true, false), results);
    }
}
