package app.util;

import android.app.Application;

/**
 * Facts about the running process.
 */
public class ContextInfo {
    /**
     * The name of this process, e.g. "com.example.game" or "com.example.game:remote".
     */
    public static String getName() {
        return Application.getProcessName();
    }
}
