/*
 * Interface for a logger with debug-with-throwable, trace, warn and trace-level check methods.
 */
package app.util;

public interface Logger2 {
    void debug(String msg, Throwable throwable);

    boolean isTraceEnabled();

    void trace(String msg);

    void warn(String msg);
}
