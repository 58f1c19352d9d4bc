/*
 * Declares an empty final class that has no members or behaviour.
 */
package app.util;

public final class EmptyMarkerEe {
}
