package app.util;

/**
 * Names of the app's own values, as its resources name them.
 */
public enum ConfigKey {
    APP_NAME("app_name");

    public final String name;

    ConfigKey(String name) {
        this.name = name;
    }
}
