package io.bidmachine.util;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts values between their plain form and the form JSON holds them in.
 */
public final class JsonValueConverter {

    /**
     * The value as JSON holds it: maps, collections and arrays become JSONObject and JSONArray,
     * strings, numbers and booleans stay, other java.* values become their string; null, and values
     * JSON can't hold, give null.
     */
    @Nullable
    public static Object from(@Nullable Object value) {
        return value == null ? null : JSONObject.wrap(value);
    }

    /**
     * The plain value of a JSON value: JSONObject becomes a Map, JSONArray a List, JSON null gives
     * null.
     */
    @Nullable
    public static Object to(@Nullable Object value) {
        if (value instanceof JSONObject) {
            return CommonUtilsKt.toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return CommonUtilsKt.toList((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Pixels in dp at the given density, rounded.
     */
    public static int dpFromPx(float density, int px) {
        return Math.round(px / density);
    }
}
