package app.util;

import static app.util.ServiceTests.gameCallbacks;
import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.store.CMStore;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.LoopbackServer;
import standin.server.OnlineConfigServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private static OnlineConfigServerStandIn server;

    /** The app syncs as it starts, so the server and its setting come first. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = OnlineConfigServerStandIn.start();
        server.setParam("net_info_interval", "45");
        server.setParam("stale", "x");
        server.setCallback("first_open", "{\"ab\":\"B\"}");
        System.setProperty(OnlineConfig.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(OnlineConfig.SERVER_URL_PROPERTY);
        server.stop();
    }

    private static List<String> paths() {
        return server.getReceived().stream().map(r -> r.path).collect(Collectors.toList());
    }

    private static boolean loadState(int state, int times) {
        return gameCallbacks().stream().filter(c -> c.equals("onlineParamLoadStateCallBack [" + state + "]")).count() >= times;
    }

    @Test
    public void parametersSyncedAtStartAreReadableAndTheGameIsToldHowEachSyncEnded() throws Exception {
        assertTrue(idleUntil(() -> "45".equals(OnlineConfig.getOnlineConfigParams("net_info_interval")), 10000));
        assertTrue(idleUntil(() -> loadState(2, 1), 5000));
        LoopbackServer.Received obtain = server.getReceived().get(0);
        JSONObject asked = new JSONObject(OnlineConfigServerStandIn.dataOf(obtain));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), asked.getString("pkg"));
        // The app's id, from the bundled ad config.
        assertEquals("example-app", asked.getString("appId"));
        assertEquals("1.1", obtain.query.get("scVer"));
        // The server asked for the first_open callback: it goes back with its data, once.
        assertTrue(idleUntil(() -> paths().contains(OnlineConfigServerStandIn.CALLBACK_PATH), 5000));
        LoopbackServer.Received callback = server.getReceived().get(paths().indexOf(OnlineConfigServerStandIn.CALLBACK_PATH));
        assertEquals("{\"ab\":\"B\"}", OnlineConfigServerStandIn.dataOf(callback));
        assertTrue(idleUntil(() -> CMStore.getStore(ConfigSource.SENT_STORE).getString("first_open", null) != null, 5000));

        // The same parameters again: unchanged (1), and the callback the server took is not sent again.
        OnlineConfig.startSync(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> loadState(1, 1), 10000));
        Thread.sleep(300);
        assertEquals(1, paths().stream().filter(OnlineConfigServerStandIn.CALLBACK_PATH::equals).count());

        // A parameter the server no longer gives reads as never synced; parameters may come by URL.
        server.removeParam("stale");
        server.setParam("net_info_interval", "60");
        server.setFromCdn(true);
        OnlineConfig.startSync(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> "60".equals(OnlineConfig.getOnlineConfigParams("net_info_interval")), 10000));
        assertEquals("", OnlineConfig.getOnlineConfigParams("stale"));
        server.setFromCdn(false);

        // A sync that cannot reach the server retries, then fails and keeps the parameters.
        OnlineConfigServerStandIn gone = OnlineConfigServerStandIn.start();
        gone.stop();
        System.setProperty(OnlineConfig.SERVER_URL_PROPERTY, gone.getUrl());
        try {
            OnlineConfig.startSync(RuntimeEnvironment.getApplication());
            assertTrue(idleUntil(() -> loadState(0, 1), 15000));
            assertEquals("60", OnlineConfig.getOnlineConfigParams("net_info_interval"));
        } finally {
            System.setProperty(OnlineConfig.SERVER_URL_PROPERTY, server.getUrl());
        }
    }
}
