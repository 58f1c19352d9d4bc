/*
 * Returns ContextInfo.getName(); the passed Context is never read.
 */
package app.util;

import android.content.Context;

public class ContextNameHelper {
    public static String getContextName(Context context) {
        return ContextInfo.getName();
    }
}
