/*
 * Declares a final class that holds no state and defines no methods.
 */
package app.util;

public final class AdWindowConfig {
}
