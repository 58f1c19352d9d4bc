package com.jh.sdk;

import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app sent in a test, read off its log: the events EventUploader took ("name json") and
 * the callbacks the game got.
 */
public final class Uploads {

    private Uploads() {
    }

    /** From here on the upload log is kept, starting empty. */
    public static void record() {
        Logger.showLog = true;
        ShadowLog.clear();
    }

    public static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventUploader")) {
            names.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        return names;
    }

    public static List<JSONObject> named(String name) {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventUploader")) {
            if (item.msg.startsWith(name + " ")) {
                try {
                    events.add(new JSONObject(item.msg.substring(name.length() + 1)));
                } catch (JSONException e) {
                    throw new AssertionError(item.msg, e);
                }
            }
        }
        return events;
    }

    /** The upTypes of one zone's server reports (ads_up_event), in order. */
    public static List<Integer> upTypes(String adzId) {
        List<Integer> upTypes = new ArrayList<>();
        for (JSONObject event : named("ads_up_event")) {
            if (adzId.equals(event.optString("adzId"))) {
                upTypes.add(event.optInt("upType"));
            }
        }
        return upTypes;
    }

    /** The callbacks the game got, e.g. "adECPMCallBack [1, 0.0025]". */
    public static List<String> gameCallbacks() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-GameCallbackHelper")) {
            calls.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return calls;
    }
}
