/*
 * Declares an empty final class with only its implicit public constructor.
 */
package app.util;

public final class ReservedB {
}
