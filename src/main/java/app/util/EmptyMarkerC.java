/*
 * Empty final class; it declares no fields or methods.
 */
package app.util;

public final class EmptyMarkerC {}
