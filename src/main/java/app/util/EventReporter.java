package app.util;

import android.util.Log;

import com.digitalturbine.ignite.authenticator.events.d;

/**
 * Reports the Ignite client's events (OdtStorage) to the log.
 */
final class EventReporter {

    static void report(d type, Object event) {
        Log.w("EventReporter", type + ": " + event);
    }
}
