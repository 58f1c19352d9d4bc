package app.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Facts about the running process.
 */
public class ContextInfo {
    /**
     * The name of this process, e.g. "com.example.game" or "com.example.game:remote"; before
     * Android 9 it is read from /proc/self/cmdline, and "" when that fails.
     */
    public static String getName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = Math.max(in.read(buffer), 0);
            String cmdline = new String(buffer, 0, length, StandardCharsets.UTF_8);
            int end = cmdline.indexOf('\0');
            return end < 0 ? cmdline : cmdline.substring(0, end);
        } catch (IOException e) {
            return "";
        }
    }
}
