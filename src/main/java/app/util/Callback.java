package app.util;

/**
 * The host's own handling of one Activity callback, run by the game page when it wants the
 * default behaviour.
 */
public interface Callback<T> {
    T call();
}
