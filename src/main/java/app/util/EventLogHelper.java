/*
 * Declares one static logging method whose empty body ignores both arguments.
 */
package app.util;

import com.bytedance.sdk.openadsdk.eh.sg.sg.qvw;

public final class EventLogHelper {

    public static void logEvent(qvw.qvw_2 buildConfig, String eventName) {
    }
}
