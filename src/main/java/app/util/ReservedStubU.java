/*
 * Final class whose only method, the static noOp(), does nothing.
 */
package app.util;

public final class ReservedStubU {
    public static void noOp() {
    }
}
