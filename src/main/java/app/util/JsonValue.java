package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON wrapper for safe value extraction with type conversion.
 * 
 * <p>Wraps a JSON-compatible value (typically parsed from JSON string) and provides
 * safe type conversion and extraction methods with default fallbacks. Handles
 * parsing of JSON fragments without requiring full JSON object structure.</p>
 * 
 * <p>Supports value extraction through string representation, integer conversion,
 * and string field lookup by key.</p>
 * 
 * @see org.json.JSONObject
 */
public class JsonValue {
    private static final String FIVE_SLOT_ID = "FIVE_SLOT_ID";
    private final Object value;

    /**
     * Constructs a JSON wrapper with the given value.
     *
     * @param value the value to wrap (non-null)
     */
    public JsonValue(@NonNull Object value) {
        this.value = value;
    }

    /**
     * Parses a JSON string into a JsonValue.
     * 
     * <p>Attempts parsing by wrapping the JSON string in an object container and
     * extracting the value. Returns null if parsing fails.</p>
     *
     * @param jsonString the JSON string to parse, may be null
     * @return a JsonValue wrapping the parsed object, or null if parsing fails
     */
    @Nullable
    public static JsonValue parse(@Nullable String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            // Wrapping in an object lets org.json accept bare fragments such as 7, "x" or [1]; for
            // example "7" becomes {"p":7} and yields Integer 7.
            JSONObject wrapper = new JSONObject("{\"p\":" + jsonString + "}");
            return new JsonValue(wrapper.get("p"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Nullable
    private JSONObject asJsonObject() {
        // Arrays and primitives make every keyed lookup fall back to its default.
        return (value instanceof JSONObject) ? (JSONObject) value : null;
    }

    public static String getFiveSlotIdKey() {
        return FIVE_SLOT_ID;
    }

    /**
     * Extracts the value as a string representation.
     * 
     * <p>Return a string representation of this value, checking for nested
     * FIVE_SLOT_ID field if present, then converting primitives to string.</p>
     *
     * @return string representation of this value, or null if not a valid string/number
     */
    @Nullable
    public String asString() {
        // The slot id field wins when the value is an object; otherwise only Integer and String
        // give text, so a Double such as 3.5 or a Long gives null.
        String slotId = optString(FIVE_SLOT_ID);
        if (slotId != null) return slotId;
        else if (value instanceof Integer) return value.toString();
        else if (value instanceof String) return value.toString();
        else return null;
    }

    /**
     * Retrieves an integer value from a JSON object field with a default fallback.
     * Returns the default value if not a JSONObject or field is missing.
     *
     * @param key          the JSON field name
     * @param defaultValue the fallback value
     * @return the integer value or default
     */
    public int optInt(@NonNull String key, int defaultValue) {
        JSONObject obj = asJsonObject();
        if (obj == null) {
            return defaultValue;
        }
        try {
            // getInt also converts numeric strings; a missing key or unconvertible value returns
            // the default.
            return obj.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Retrieves a string value from a JSON object field.
     * Returns null if not a JSONObject or field is missing.
     *
     * @param key the JSON field name
     * @return the string value or null
     */
    @Nullable
    public String optString(@NonNull String key) {
        JSONObject obj = asJsonObject();
        if (obj == null) {
            return null;
        }
        try {
            // Non-string fields come back as text, so a field holding 12 returns "12"; only a
            // missing key gives null.
            return obj.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
