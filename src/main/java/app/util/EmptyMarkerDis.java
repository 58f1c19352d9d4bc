/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package app.util;

public final class EmptyMarkerDis {
}
