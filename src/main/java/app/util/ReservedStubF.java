/*
 * Final class that declares no fields, methods or constructors.
 */
package app.util;

public final class ReservedStubF {
}
