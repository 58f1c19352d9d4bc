// Stand-in for EventDataExtInterface of the in-house APM library (com.common.apm): gives the app's
// extra fields, asked for each time an event is built.
package com.common.apm.interfaces;

import java.util.Map;

public interface EventDataExtInterface {
    Map<String, Object> getExtData();
}
