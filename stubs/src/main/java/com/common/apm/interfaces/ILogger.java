// Stand-in for ILogger of the in-house APM library (com.common.apm, not served by any registry):
// where the library writes its own log; logType is the log level (android.util.Log's values).
package com.common.apm.interfaces;

public interface ILogger {
    void log(String tag, String message, int logType);
}
