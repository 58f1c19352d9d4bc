package app.util;

/**
 * Hears the Ignite service through an IgniteServiceConnection.
 */
public interface ServiceListener {
}
