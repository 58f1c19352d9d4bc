/*
 * Checks that video zones which the config server hands to MAX load and show with no load call
 * from the game. A temporary JSON file holding two video zones, VIDEO and VIDEO3, is served for
 * the whole class, and its URL is put in a system property before any test runs. Before each test
 * the MaxAdsManager and AppLifecycleHub instances and the video request flag are cleared. The test
 * then registers a recording listener, starts the activity, waits for the served config version,
 * and checks the load callbacks and then the full callback sequence of one show.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adv.core.AdsClassLoader;
import com.common.common.act.v2.BaseAgentAct;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.sdk.DAUAdzManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ConfigServerStandIn;

/**
 * The config server turns the game's videos over to MAX: MaxAdsManager takes the new zones and
 * loads them without a further call from the game, and they show from the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxConfigSyncTest {
    private static ConfigServerStandIn server;

    @BeforeClass
    public static void startConfigServer() throws IOException {
        // The served config has cfgVer "5", which the test polls for to know that the sync has
        // landed.
        Path served = Files.createTempFile("max_config", ".json");
        Files.write(served, ("{\"appId\":\"example-app\",\"cfgVer\":\"5\",\"adzs\":["
                + "{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"521\",\"jhType\":3,\"jhId\":\"video-unit\",\"timesLimit\":\"0,0,0,0\"},"
                + "{\"zkey\":\"VIDEO3\",\"zoneType\":4,\"adzId\":\"522\",\"jhType\":3,\"jhId\":\"custom-unit\",\"timesLimit\":\"0,0,0,0\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = ConfigServerStandIn.start(served, 0);
        // This must be set before any activity starts, because building the activity begins the
        // sync that reads this URL.
        System.setProperty(NetConfigManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        System.clearProperty(NetConfigManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** A fresh MAX manager and activity tracker, and no video asked for yet, as at a process start. */
    @Before
    public void startFresh() throws Exception {
        // Clearing each static instance by reflection means a test never sees objects built by an
        // earlier one.
        for (Class<?> type : new Class<?>[]{MaxAdsManager.class, AppLifecycleHub.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Resetting isRequestVideo on the shared DAUAdzManager means no video counts as asked for,
        // since that singleton itself is not rebuilt.
        Field videoAsked = DAUAdzManager.class.getDeclaredField("isRequestVideo");
        videoAsked.setAccessible(true);
        videoAsked.set(DAUAdzManager.getInstance(), false);
        AppLifecycleHub.from(RuntimeEnvironment.getApplication());
        DAUAdzManager.getInstance().initManagerClass(AdsClassLoader.getManagerClass());
    }

    @Test
    public void serverZonesOfMaxLoadWithoutAGameCallAndShowFromTheGamesActivity() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        List<String> calls = new ArrayList<>();
        // Every listener call is recorded as "method firstArg", and the handler returns null
        // either way, so the void callbacks need nothing more.
        DAUInterstitialVideoListener game = (DAUInterstitialVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DAUInterstitialVideoListener.class},
                (proxy, method, args) -> calls.add(method.getName() + " " + args[0]) ? null : null);
        // The game sets its videos up at start, from the bundled config (not MAX).
        manager.initVideo(RuntimeEnvironment.getApplication(), game);
        manager.initCustomVideo(RuntimeEnvironment.getApplication(), game);
        Robolectric.buildActivity(BaseAgentAct.class).setup();
        // This polls at most 100 times, 50 ms apart, so for about 5 s. It idles the main looper
        // each time so that posted work runs. It does not fail on timeout; the assertion below
        // reports that case.
        for (int i = 0; i < 100 && !"5".equals(manager.cfgVer); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any loads posted after cfgVer changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdLoad VIDEO", "onAdLoad VIDEO3"), calls);

        // Clearing the list keeps the load events out of the show sequence that is checked next.
        calls.clear();
        manager.showVideo("VIDEO", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The closing onAdLoad shows that VIDEO was loaded again after it closed.
        assertEquals(Arrays.asList("onShowAd VIDEO", "onVideoRewarded VIDEO", "onVideoCompleted VIDEO",
                "onCloseAd VIDEO", "onAdLoad VIDEO"), calls);
    }
}
