package app.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory state.
 */
public class MemoryProvider {

    /** True when the system considers itself low on memory. */
    public static boolean isLowMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
