/*
 * Generic one-method interface whose get returns a value of type T.
 */
package app.util;

public interface ValueSupplier<T> {
    T get();
}
