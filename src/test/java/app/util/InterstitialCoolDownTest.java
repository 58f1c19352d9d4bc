package app.util;

import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.helper.AdsManagerHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.OnlineConfigServerStandIn;

/**
 * The online parameters switch the interstitial cooldown on: the sync at start that updates them
 * has the cooldown worked out and applied as the game's interstitial interval.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialCoolDownTest {
    private static OnlineConfigServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OnlineConfigServerStandIn.start();
        server.setParam("ad_insert_diffuser_switch", "1");
        System.setProperty(OnlineConfig.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(OnlineConfig.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** The interval is kept in memory, as in the app's process: it goes with this test. */
    @After
    public void forgetTheInterval() {
        AdsManagerHelper.getInstance().setAdsIntInterval(0);
    }

    @Test
    public void anUpdatedSyncAppliesTheCooldownAsTheInterstitialInterval() throws Exception {
        // The bundled config's interstitial has no interval (spaceTime 0); a new user's cooldown is
        // the default config's first tier, 180 s.
        assertTrue(idleUntil(() -> AdsManagerHelper.getInstance().getInterstitialInterval() > 0, 10000));
        assertEquals(180, AdsManagerHelper.getInstance().getInterstitialInterval());
    }
}
