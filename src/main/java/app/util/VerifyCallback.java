package app.util;

/**
 * The game's callback for an order verification (PayManager.verifyOrder).
 */
public interface VerifyCallback<T> extends PayVerifyCallback<T> {
}
