package app.util;

/**
 * Receives the install's media data when it arrives.
 */
public interface MediaDataCallback {
    void result(String mediaData);
}
