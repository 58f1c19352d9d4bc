/*
 * Drives PayManager end to end against a local pay server that is started once for the class and
 * whose URL reaches PayManager through a system property. Each test starts a pay or verify call
 * and runs the main looper until an Outcome records the result. It then checks that result, the
 * JSON bodies the server received, the status the server keeps for each order, and the game
 * callbacks read back from the log. Order ids come from counting the new-order requests the server
 * has seen, so they depend on every earlier request in the class.
 */
package app.util;

import static app.util.ServiceTests.gameCallbacks;
import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.act.v2.BaseAgentAct;
import com.common.pay.PayVerifyOrderNoResponse;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.billing.StoreBilling;
import standin.server.LoopbackServer;
import standin.server.PayServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared by every test in the class, and its list of received requests keeps growing across
     * tests. lastBody and the order-id counting both read that list.
     */
    private static PayServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PayServerStandIn.start();
        // Must be set before any PayManager call so that requests go to this server. The third
        // test changes it and then puts it back.
        System.setProperty(PayManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so a later class does not pick up the URL of a stopped
        // server.
        System.clearProperty(PayManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** The game's page is up, as when the game asks to pay. */
    @Before
    public void showGame() {
        // Follows this test's Application before the host activity is built, so the page counts as
        // up when payment starts.
        ServiceTests.followActivities();
        Robolectric.buildActivity(BaseAgentAct.class).setup();
    }

    /** Records the outcome a pay call reports. */
    static class Outcome<T> implements PayCallback<T>, VerifyCallback<T> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            got.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            got.add("fail " + code);
        }
    }

    /**
     * Walks the requests from newest to oldest, so it returns the most recent body sent to path.
     * It throws AssertionError when there is none, which fails the test.
     */
    private static JSONObject lastBody(String path) throws Exception {
        List<LoopbackServer.Received> received = server.getReceived();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) {
                return new JSONObject(received.get(i).body);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void aPaymentIsUnpaidUnlessTheStorePaysAndOnlyAVerifiedPaymentReachesTheGame() throws Exception {
        Outcome<Object> unpaid = new Outcome<>();
        PayManager.startPay(RuntimeEnvironment.getApplication(), "u1", "1001", "game-1", 6f, "USD", "gems", unpaid);
        // idleUntil returns false if nothing is recorded within 5000 ms, so the assert fails
        // instead of hanging.
        assertTrue(idleUntil(() -> !unpaid.got.isEmpty(), 5000));
        assertEquals(List.of("fail " + StoreBilling.NOT_PAID), unpaid.got);
        JSONObject order = lastBody(PayServerStandIn.NEW_ORDER_PATH);
        assertEquals("1001", order.getString("prodId"));
        assertEquals(6.0, order.getDouble("amount"), 0);
        assertEquals("2.2", order.getString("apiVer"));
        // The server names orders "SDK" plus the number of new-order requests so far. If this
        // request was the third one in the class, the id is "SDK3".
        String sdkOrder = "SDK" + server.getReceived().stream().filter(r -> r.path.equals(PayServerStandIn.NEW_ORDER_PATH)).count();
        // The server updates the status asynchronously, so the test polls for it instead of
        // reading it once.
        assertTrue(idleUntil(() -> PayServiceImpl.PAY_STATUS_FAILED.equals(server.getPayStatus(sdkOrder)), 5000));
        assertTrue(gameCallbacks().contains("startNewOrderCallback [" + sdkOrder + "]"));
        // The arguments are the product id, the not-paid code 1 and the failure message.
        assertTrue(gameCallbacks().contains("payFailedCallback [1001, 1, not paid: 1001]"));

        // Only a test's own call makes the store take the money; the pay server verifies its receipt.
        StoreBilling.payNextPurchase();
        Outcome<Object> paid = new Outcome<>();
        // Uses a different game order id, game-2, so the tracking callback below can be matched to
        // this payment only.
        PayManager.startPay(RuntimeEnvironment.getApplication(), "u1", "1001", "game-2", 6f, "USD", "gems", paid);
        assertTrue(idleUntil(() -> !paid.got.isEmpty(), 5000));
        assertEquals(List.of("success"), paid.got);
        // Counted after this payment's request, so the id is the one the server gave this order.
        String paidOrder = "SDK" + server.getReceived().stream().filter(r -> r.path.equals(PayServerStandIn.NEW_ORDER_PATH)).count();
        assertTrue(idleUntil(() -> PayServiceImpl.PAY_STATUS_PAID.equals(server.getPayStatus(paidOrder)), 5000));
        assertTrue(gameCallbacks().contains("trackPayResultToServer [" + paidOrder + ", game-2, 1, 1001]"));
        // The verify request must carry PayManager's own client id as userId.
        assertEquals(PayManager.getClientId(), lastBody(PayServerStandIn.VERIFY_PATH).getString("userId"));
    }

    @Test
    public void aProofOfPaymentTheStoreDidNotIssueIsRefused() throws Exception {
        Outcome<PayVerifyOrderNoResponse> forged = new Outcome<>();
        // The receipt here was never issued by StoreBilling. The test expects code 2001 back and
        // the receipt passed through to the server unchanged.
        PayManager.verifyOrder("SDK9", "u1", "store-SDK9", "receipt-made-up", 0, "1001", 1, "gems", "0", forged);
        assertTrue(idleUntil(() -> !forged.got.isEmpty(), 5000));
        assertEquals(List.of("fail 2001"), forged.got);
        assertEquals("receipt-made-up", lastBody(PayServerStandIn.VERIFY_PATH).getString("credentials"));
    }

    @Test
    public void anOrderTheServerCannotMakeFailsBeforeTheStoreIsAsked() throws Exception {
        // Appends a path the server has no route for, so creating the order fails.
        System.setProperty(PayManager.SERVER_URL_PROPERTY, server.getUrl() + "/nowhere");
        try {
            Outcome<Object> outcome = new Outcome<>();
            PayManager.startPay(RuntimeEnvironment.getApplication(), "u1", "1002", "game-3", 1f, "USD", "gems", outcome);
            assertTrue(idleUntil(() -> !outcome.got.isEmpty(), 5000));
            // -1: no answer from the pay server; the store, which would answer not paid (1), was not asked.
            assertEquals(List.of("fail -1"), outcome.got);
            assertTrue(gameCallbacks().stream().anyMatch(c -> c.startsWith("payFailedCallback [1002, -1,")));
        } finally {
            // Restored in finally, so later tests in the class reach the server even when an
            // assert fails.
            System.setProperty(PayManager.SERVER_URL_PROPERTY, server.getUrl());
        }
    }
}
