/*
 * Empty final class; nothing is declared inside its body here.
 */
package app.util;

public final class MarkerLambda {}
