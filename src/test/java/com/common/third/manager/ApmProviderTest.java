/*
 * Checks that the APM provider handed out by ServiceLocator reports crashes, script exceptions and
 * caught exceptions to a loopback report server. Each report is checked in two shapes: an
 * app_exception event told apart by exception_type, and the APM's own named event (java_crash,
 * u3d_error or java_error). The server is started once for the class, and its URL is set in the
 * EventUploader property. Every check reads the batches the server has received; each batch is a
 * JSON array of events, each event with a name and a data object.
 */
package com.common.third.manager;

import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.util.EventUploader;
import app.util.ServiceLocator;

import com.common.route.statistic.bugly.BuglyProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.LoopbackServer;
import standin.server.ReportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApmProviderTest {
    private static ReportServerStandIn reports;

    @BeforeClass
    public static void startReportServer() throws Exception {
        reports = ReportServerStandIn.start();
        // Set before any test runs, so every upload in this class goes to this server.
        System.setProperty(EventUploader.SERVER_URL_PROPERTY, reports.getUrl());
    }

    @AfterClass
    public static void stopReportServer() {
        System.clearProperty(EventUploader.SERVER_URL_PROPERTY);
        reports.stop();
    }

    /** The events the report server got, by name, each its data. */
    private static List<JSONObject> reported(String name) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // Scans every batch in arrival order and keeps only the data object of the events with
        // this name, so get(0) is the earliest one.
        for (LoopbackServer.Received batch : reports.getReceived()) {
            JSONArray array = new JSONArray(batch.body);
            for (int i = 0; i < array.length(); i++) {
                if (name.equals(array.getJSONObject(i).getString("name"))) {
                    events.add(array.getJSONObject(i).getJSONObject("data"));
                }
            }
        }
        return events;
    }

    private static boolean has(String name) {
        try {
            return !reported(name).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Error events are sampled (one in two by default): the report is made until one is taken. */
    private static boolean taken(String name, Runnable report) throws InterruptedException {
        // Each poll without the event reports once more and calls EventUploader.onReportFinished
        // before checking again; once the event has arrived, nothing more is reported. Gives up
        // after 5000 ms.
        return idleUntil(() -> {
            if (!has(name)) {
                report.run();
                EventUploader.onReportFinished();
            }
            return has(name);
        }, 5000);
    }

    @Test
    public void theAppsCrashIsReportedAtOnceThroughTheProviderTheAppStartedWith() throws Exception {
        BuglyProvider apm = ServiceLocator.getInstance().getProvider(BuglyProvider.class);
        // The provider must be the ApmProviderImp instance the app started with, not some other
        // BuglyProvider.
        assertTrue(apm instanceof ApmProviderImp);
        // The scene extra set here is what the java_crash event is checked for at the end.
        apm.setExceptionExtrasFromGameStatic("scene", "battle");
        // The exception is left uncaught so the thread dies through uncaught-exception handling;
        // join makes the checks below run only after that.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertTrue(apm.isHappenException());
        // Waits until both shapes have arrived: the type 1 app_exception and the java_crash event.
        assertTrue(idleUntil(() -> exception(1) != null && has("java_crash"), 5000));
        assertTrue(exception(1).getString("error_stack").contains("IllegalStateException: boom"));
        // The APM's own event carries the game's extras, stamped with their time.
        assertTrue(reported("java_crash").get(0).getString("scene").endsWith(":battle"));
    }

    @Test
    public void aScriptExceptionIsReportedWithItsTextCut() throws Exception {
        BuglyProvider apm = ServiceLocator.getInstance().getProvider(BuglyProvider.class);
        // Appends the 9 characters "too long " until there are at least 1200: 134 rounds give 1206
        // characters.
        StringBuilder longMessage = new StringBuilder();
        while (longMessage.length() < 1200) {
            longMessage.append("too long ");
        }
        assertTrue(taken("u3d_error", () -> apm.reportException(5, "TypeError", longMessage.toString(), "at game.js:1", false)));
        // The type 3 app_exception is polled for separately, calling onReportFinished on each try,
        // since it need not arrive with the sampled u3d_error event.
        assertTrue(idleUntil(() -> {
            EventUploader.onReportFinished();
            return exception(3) != null;
        }, 5000));
        // The 1206-character message is cut to 500 characters, while the stack passes through
        // whole.
        assertEquals(500, exception(3).getString("error_msg").length());
        assertEquals("at game.js:1", exception(3).getString("error_stack"));
        // The APM's own event names the exception.
        assertEquals("TypeError", reported("u3d_error").get(0).getString("name"));
    }

    @Test
    public void aCaughtExceptionIsReportedWithItsMessageAndStack() throws Exception {
        BuglyProvider apm = ServiceLocator.getInstance().getProvider(BuglyProvider.class);
        // Reports the caught exception until a sampled java_error is taken; its data holds the
        // message and a stack text that includes the exception's class and message.
        assertTrue(taken("java_error", () -> apm.postCatchedException(new IllegalArgumentException("bad level"))));
        JSONObject error = reported("java_error").get(0);
        assertEquals("bad level", error.getString("message"));
        assertTrue(error.getString("stack").contains("IllegalArgumentException: bad level"));
    }

    /** The app_exception of this type (1: a crash, 3: a script exception), null before one came. */
    private static JSONObject exception(int type) {
        // Returns the first app_exception of the type across all batches; a body that cannot be
        // parsed yet gives null, so the callers keep polling.
        try {
            for (JSONObject event : reported("app_exception")) {
                if (event.getInt("exception_type") == type) {
                    return event;
                }
            }
        } catch (Exception e) {
            // not yet readable
        }
        return null;
    }
}
