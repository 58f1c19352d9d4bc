/*
 * Adds testType to the caller's params object, mutating it, then uploads it as a testEvent JSON
 * string.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class TestEventReporter {

    public static void reportTestEvent(String testType, JSONObject params){
        try {
            params.put("testType", testType);
            EventUploader.upload("testEvent", params.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
