/*
 * Declares a final class that has no fields or methods.
 */
package app.util;

public final class AdViewConfig {
}
