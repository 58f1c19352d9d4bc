/*
 * Runs UserGameHelper's cloud-save calls against a local server whose URL is set through
 * CloudArchiveHelper's system property. Each call answers later through a game callback written to
 * the log. awaitCallback runs the main looper until a callback with the expected prefix appears,
 * and it ignores the trailing time. The server is started once, so saves persist between the tests
 * of the class.
 */
package com.common.game.cloudarchive;

import static app.util.ServiceTests.gameCallbacks;
import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.DevicesUtils;
import com.common.game.UserGameHelper;
import com.jh.utils.GsonInstance;

import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CloudArchiveServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudArchiveTest {
    private static CloudArchiveServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server seals its answers with the key the client opens them with.
        server = CloudArchiveServerStandIn.start("YOUR_AES_KEY_16B");
        System.setProperty(CloudArchiveHelper.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CloudArchiveHelper.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** Waits for the game callback that starts with prefix; what follows it (the time) is left out. */
    private static String awaitCallback(String prefix) throws InterruptedException {
        // The prefix doubles as the assert message, so a timeout names the callback that never
        // came.
        assertTrue(prefix, idleUntil(() -> gameCallbacks().stream().anyMatch(c -> c.startsWith(prefix)), 5000));
        return gameCallbacks().stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }

    @Test
    public void theGameUploadsGetsAndDeletesItsSaves() throws Exception {
        // The value contains & and %, so the test checks that such characters survive the round
        // trip unchanged.
        UserGameHelper.uploadCloudArchive("slot1", "{\"lv\":3} & 100%");
        awaitCallback("uploadCloudArchiveCallback [1, upload cloud archive success, ");
        UserGameHelper.pullCloudArchive("slot1");
        awaitCallback("pullCloudArchiveCallback [1, get cloud archive success, {\"lv\":3} & 100%, ");
        UserGameHelper.pullCloudArchive("slot2");
        // A key never saved reports code -10 with empty data.
        awaitCallback("pullCloudArchiveCallback [-10, get cloud archive success,data empty, , ");

        String device = DevicesUtils.getDeviceId();
        UserGameHelper.uploadCloudArchiveBatch("{\"a\":\"1\",\"b\":2}");
        // Batch callbacks end with the device id, so only the end is checked.
        assertTrue(awaitCallback("uploadCloudArchiveBatchCallback [1, upload cloud archive success, ").endsWith(device + "]"));
        // The keys have spaces after the commas, and c was never uploaded. It comes back with an
        // empty value.
        UserGameHelper.pullCloudArchiveBatch("a, b,c");
        String pulled = awaitCallback("pullCloudArchiveBatchCallback [1, get cloud archive success, {");
        assertTrue(pulled, pulled.endsWith(device + "]"));
        String content = pulled.substring(pulled.indexOf('{'), pulled.lastIndexOf('}') + 1);
        // TreeMap sorts the keys, so the order in the server's JSON does not matter.
        assertEquals("{a=1, b=2, c=}", new TreeMap<>(GsonInstance.fromJsonToMap(content)).toString());

        // Deletes both listed keys in one call. b must survive.
        UserGameHelper.deleteCloudArchive("a,slot1");
        awaitCallback("deleteCloudArchiveCallback [1, delete cloud archive success, " + device + "]");
        assertFalse(server.hasSave("slot1"));
        assertTrue(server.hasSave("b"));
    }

    @Test
    public void aBatchKeyWithSpacesAroundItKeepsItsValue() throws Exception {
        // The key " d " has spaces around it, and the value is later read back under "d".
        UserGameHelper.uploadCloudArchiveBatch("{\" d \":\"4\"}");
        awaitCallback("uploadCloudArchiveBatchCallback [1, upload cloud archive success, ");
        UserGameHelper.pullCloudArchive("d");
        awaitCallback("pullCloudArchiveCallback [1, get cloud archive success, 4, ");
    }

    @Test
    public void anAnswerThatIsNotTheServersOrNoAnswerFails() throws Exception {
        // This server seals its answers with a different key, so the client cannot open them and
        // reports failure code 0.
        CloudArchiveServerStandIn other = CloudArchiveServerStandIn.start("another key");
        System.setProperty(CloudArchiveHelper.SERVER_URL_PROPERTY, other.getUrl());
        try {
            UserGameHelper.uploadCloudArchive("slot1", "x");
            awaitCallback("uploadCloudArchiveCallback [0, upload cloud archive fail, ");
            // Stopped before the pull, so that request gets no answer and fails with the
            // interface-fail reason.
            other.stop();
            UserGameHelper.pullCloudArchive("slot1");
            awaitCallback("pullCloudArchiveCallback [0, get cloud archive fail, reason：server interface fail, , ");
        } finally {
            // Points back at the class server even if an assert fails.
            System.setProperty(CloudArchiveHelper.SERVER_URL_PROPERTY, server.getUrl());
        }
    }
}
