/*
 * logError takes a qvw.sg_2 module value and an exception, and its body is empty.
 */
package app.util;

import com.bytedance.sdk.openadsdk.eh.sg.sg.qvw;

public final class ErrorLogHelper {
    public static void logError(qvw.sg_2 module, Exception e) {
    }
}
