/*
 * Declares a final class that holds no state and no methods.
 */
package app.util;

public final class AdLayoutConfig {
}
