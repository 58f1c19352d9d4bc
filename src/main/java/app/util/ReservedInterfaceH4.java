/*
 * Declares an empty interface with no methods or constants at all.
 */
package app.util;

public interface ReservedInterfaceH4 {
}
