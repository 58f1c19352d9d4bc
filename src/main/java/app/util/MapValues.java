package app.util;

/**
 * Values read from maps of parsed JSON.
 */
public class MapValues {
    /**
     * The value as text, or the default when there is none.
     */
    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
