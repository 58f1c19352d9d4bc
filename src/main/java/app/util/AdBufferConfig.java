/*
 * Declares a final class that has no members of its own.
 */
package app.util;

public final class AdBufferConfig {
}
