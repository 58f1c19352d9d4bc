/*
 * Copies every top-level entry of src into dst, turning Date values into strings with the format
 * from DateFormatProvider. Arrays directly under a key are rebuilt with their Date elements
 * formatted, while nested objects and deeper arrays are copied as they are. A key already present
 * in dst is overwritten.
 */
package app.util;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDateConverter {

    public static void copyJsonConvertingDates(JSONObject src, JSONObject dst) throws JSONException {
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = src.get(key);
            if (value instanceof Date) {
                dst.put(key, DateFormatProvider.getDateFormat().format((Date) value));
            } else if (value instanceof JSONArray) {
                // Building a fresh array leaves src's array unchanged.
                JSONArray arr = new JSONArray();
                JSONArray inArr = (JSONArray) value;
                for (int i = 0; i < inArr.length(); i++) {
                    Object elem = inArr.get(i);
                    if (elem instanceof Date) {
                        arr.put(DateFormatProvider.getDateFormat().format((Date) elem));
                    } else {
                        arr.put(elem);
                    }
                }
                dst.put(key, arr);
            } else {
                dst.put(key, value);
            }
        }
    }
}
