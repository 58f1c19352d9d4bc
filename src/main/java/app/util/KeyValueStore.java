package app.util;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named store of string values, kept in the app's SharedPreferences.
 */
public class KeyValueStore {
    private final SharedPreferences preferences;

    public KeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String[] getAllKeys() {
        Set<String> keys = preferences.getAll().keySet();
        return keys.toArray(new String[0]);
    }
}
