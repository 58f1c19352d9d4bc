package app.util;

/**
 * The game's callback for a pay call (PayManager): the same answers as PayNetCallback.
 */
public interface PayCallback<T> extends PayNetCallback<T> {
}
