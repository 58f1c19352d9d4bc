package app.util;

/**
 * Told when a login cannot be done.
 */
public interface LoginCallback {
    void onLoginFailed(int code, String message);
}
