/*
 * Declares a final class without any fields, constants or methods.
 */
package app.util;

public final class AdMetricsConfig {
}
