package app.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Helpers of the service tests: waiting on work that the network threads hand to the main
 * looper, and what the game was told (CommonGameCallback writes each callback to the log).
 */
public final class ServiceTests {
    private ServiceTests() {
    }

    /** Runs the main looper until done holds, for at most timeoutMs. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * AppLifecycleHub follows the activities of the Application it was first made for: the first
     * one in this JVM. Each test has its own Application, so it is followed here too.
     */
    public static void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(AppLifecycleHub.from(app));
    }

    /** The game callbacks so far, each "name [arguments]". */
    public static List<String> gameCallbacks() {
        List<String> callbacks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-GameCallbackHelper")) {
            callbacks.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return callbacks;
    }
}
