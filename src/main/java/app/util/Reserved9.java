/*
 * Empty final class with no fields, methods or constructors declared.
 */
package app.util;

public final class Reserved9 {
}
