/*
 * Declares a final class that declares no fields or methods.
 */
package app.util;

public final class AdTimingConfig {
}
