// Stand-in for EventDataReportInterface of the in-house APM library (com.common.apm): the app's
// side that sends what the library collects - its events (crash or not), its log files and the
// app's own active events.
package com.common.apm.interfaces;

import com.common.apm.bean.EventBean;

import java.util.HashMap;

public interface EventDataReportInterface {
    void eventDataReport(EventBean eventBean, boolean isCrashEvent);

    /** True when the log file was taken for upload. */
    boolean eventLogReport(String path, String fileName);

    void newEventDataReport(String event, HashMap<String, Object> params);
}
