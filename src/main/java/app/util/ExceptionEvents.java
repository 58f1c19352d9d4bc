package app.util;

import com.digitalturbine.ignite.authenticator.events.c_2;

/**
 * Describes a failed step of the Ignite client and the exception that failed it, for EventReporter.
 */
final class ExceptionEvents {

    static Object create(Exception exception, c_2 step) {
        return step + ": " + exception;
    }
}
