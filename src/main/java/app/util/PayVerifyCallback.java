package app.util;

/**
 * Told the pay server's verification of an order: onSuccess only when the store's proof of
 * payment holds.
 */
public interface PayVerifyCallback<T> extends PayNetCallback<T> {
}
