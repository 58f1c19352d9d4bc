package app.util;

import android.util.Log;

public class AppLogger {

    /**
     * 打印一条格式化的调试日志（Debug level），仅在 TaskerExecutor.isEnabled() 为 true 时输出。
     *
     * @param tag     日志标签（建议使用类名）
     * @param message 格式字符串
     * @param args    格式参数
     */
    public static void logDebug(String tag, String message, Object... args) {
        // The message always goes through String.format, so a literal % must be written %%, even
        // with no args. Formatting happens only when logging is enabled.
        if (TaskerExecutor.isEnabled()) {
            Log.d(tag, String.format(message, args));
        }
    }

    /**
     * 打印异常堆栈信息，仅在 TaskerExecutor.isEnabled() 为 true 时输出。
     *
     * @param exception 需要打印的异常对象
     */
    public static void logException(Exception exception) {
        if (TaskerExecutor.isEnabled()) {
            // Prints to standard error with no tag, not through Log.
            exception.printStackTrace();
        }
    }

    /**
     * 打印错误日志，仅在 TaskerExecutor.isEnabled() 为 true 时输出。
     *
     * @param tag    日志标签（建议使用类名）
     * @param object 任意对象，会调用 toString() 输出
     */
    public static void logError(String tag, Object object) {
        if (TaskerExecutor.isEnabled()) {
            // object must be non-null whenever logging is enabled.
            Log.e(tag, object.toString());
        }
    }
}
