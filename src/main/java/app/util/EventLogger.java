package app.util;

import java.util.HashMap;

/**
 * Where SamplingGate sends its events and its debug log.
 */
public interface EventLogger {
    void onEvent(HashMap<String, Object> event);

    void log(String tag, String message);
}
