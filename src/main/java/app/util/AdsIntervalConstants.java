/*
 * Declares an empty final class that holds no members.
 */
package app.util;

public final class AdsIntervalConstants {}
