/*
 * call is a static method that takes nothing and does nothing.
 */
package app.util;

public final class NoOpHook {
    public static void call() {
    }
}
