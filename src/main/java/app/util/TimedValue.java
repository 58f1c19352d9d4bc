/*
 * Immutable pair of a string key and a millisecond timestamp.
 */
package app.util;

public final class TimedValue {
    public final String key;
    public final long timeMillis;

    public TimedValue(String key, long timeMillis) {
        this.key = key;
        this.timeMillis = timeMillis;
    }
}
