/*
 * Declares a final class with no fields and no methods.
 */
package app.util;

public final class AdLogConfig {
}
