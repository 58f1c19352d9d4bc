/*
 * One static event reporting method whose empty body ignores the reporter, the type and the
 * parameters.
 */
package app.util;

import com.common.apm.interfaces.EventDataReportInterface;

import java.util.HashMap;

public final class ReportHelper {

    public static void reportEvent(EventDataReportInterface reporter, String eventType, HashMap params) {
    }
}
