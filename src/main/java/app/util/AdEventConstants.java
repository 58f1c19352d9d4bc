/*
 * Declares a final class that defines no constants or methods.
 */
package app.util;

public final class AdEventConstants {
}
