/*
 * Empty final class with no state or behavior declared.
 */
package app.util;

public final class EmptyMarkerF {}
