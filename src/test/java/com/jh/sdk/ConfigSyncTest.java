/*
 * Checks that a config fetched over HTTP replaces the manager's slot map, sets up again the slots
 * that were already set up, and is stored, and that a later answer with an empty zone list is
 * ignored. Class setup writes the JSON to a temp file, serves that file and puts the server's URL
 * in a system property before any test runs. Teardown clears the property and stops the server.
 * The test waits for the sync by polling the manager's cfgVer and idling the Robolectric main
 * looper between sleeps, so that work posted to it runs.
 */
package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.ConfigStore;
import app.util.NetConfigManager;

import com.jh.listenser.DAUInterstitialVideoListener;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ConfigServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    /**
     * The file the server answers from; the test rewrites it mid-run so the next fetch returns
     * different content.
     */
    private static Path served;
    private static ConfigServerStandIn server;

    /** The app starts syncing as soon as it is created, so the server and setting come first. */
    @BeforeClass
    public static void startConfigServer() throws IOException {
        served = Files.createTempFile("adz_config", ".json");
        write("{\"appId\":\"example-app\",\"cfgVer\":\"2\",\"adzs\":["
                + "{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"211\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\"},"
                + "{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"221\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\"}]}");
        server = ConfigServerStandIn.start(served, 0);
        System.setProperty(NetConfigManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        // System properties are JVM-wide, so the URL is cleared before the server stops, keeping
        // later test classes from reading an address nothing answers on.
        System.clearProperty(NetConfigManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    private static void write(String json) throws IOException {
        Files.write(served, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gives up after 100 rounds of 50 ms, about 5 s, and returns without failing; a timeout then
     * shows up as failed assertions afterwards.
     */
    private static void idleUntilConfigVersion(String cfgVer) throws InterruptedException {
        for (int i = 0; i < 100 && !cfgVer.equals(DAUAdzManager.getInstance().cfgVer); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void serverConfigReplacesTheSlotsAndReinitsThemAndABadAnswerChangesNothing() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // Registered before any slot is set up, so the loads and the config hand-off reach this
        // recorder.
        PricedManager platform = PricedManager.register();
        // The game's listener: a slot set up with one is set up again after a config change.
        DAUInterstitialVideoListener game = (DAUInterstitialVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DAUInterstitialVideoListener.class}, (proxy, method, args) -> null);
        // This sets up the interstitial from the bundled config, which is where the first
        // "INTERSTITAL #111" load comes from.
        manager.initInterstitial(RuntimeEnvironment.getApplication(), game);

        idleUntilConfigVersion("2");
        assertEquals(new TreeSet<>(Arrays.asList("INTERSTITAL", "VIDEO")), manager.adzConfigs.keySet());
        // The interstitial slot, set up before, is set up again from the new config.
        assertEquals(Arrays.asList("INTERSTITAL #111", "INTERSTITAL #211"), platform.loaded);
        // The platform was handed the same map the manager now holds.
        assertEquals(manager.adzConfigs, platform.lastConfigs);
        // Stored, so the next launch starts from it.
        assertEquals("2", ConfigStore.getInstance().loadAdzConfig(RuntimeEnvironment.getApplication()).getCfgVer());

        // This answer has a higher version but no zones; the test expects it rejected, so cfgVer
        // stays "2" and both slots remain.
        write("{\"cfgVer\":\"3\",\"adzs\":[]}");
        manager.requestConfig();
        // There is no version change to poll for here, so a fixed wait is used before idling.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", manager.cfgVer);
        assertEquals(new TreeSet<>(Arrays.asList("INTERSTITAL", "VIDEO")), manager.adzConfigs.keySet());
    }
}
