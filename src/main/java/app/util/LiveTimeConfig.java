package app.util;

/**
 * One online-time event: reported once when the app has been in the foreground for minutes.
 */
public class LiveTimeConfig {
    private int minutes;
    private String eventName;

    public int getMinutes() {
        return minutes;
    }

    public String getEventName() {
        return eventName;
    }
}
