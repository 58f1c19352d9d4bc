// Stand-in for EventBean of the in-house APM library (com.common.apm): one event the library
// reports: its name, its fields (the app's extra fields among them) and, for a crash or error,
// its type and stack.
package com.common.apm.bean;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventBean {
    private final String eventName;
    private final int crashType;
    private final String crashStack;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public EventBean(String eventName, int crashType, String crashStack, Map<String, Object> fields) {
        this.eventName = eventName;
        this.crashType = crashType;
        this.crashStack = crashStack;
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

    public String getEventName() {
        return eventName;
    }

    public int getCrashType() {
        return crashType;
    }

    public String getCrashStack() {
        return crashStack;
    }

    /** The fields as a JSON object. */
    public String fieldsToString() {
        return new JSONObject(fields).toString();
    }
}
