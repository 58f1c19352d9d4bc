/*
 * reset() has an empty body, so calling it changes no state.
 */
package app.util;

public final class AdStateReset {
    public static void reset() {
    }
}
