package app.util;

/**
 * The outcome of one online-config sync: whether the parameters changed.
 */
class ConfigResult {
    final boolean updated;

    ConfigResult(boolean updated) {
        this.updated = updated;
    }
}
