/*
 * Caches one value stored under a key in SharedPreferences that arrive through a Future. getValue
 * loads lazily on first use and writes the default back when the key is absent, while setValue
 * updates the cache and persists it. Both lock on the Future, so caches sharing it do not
 * interleave their reads and writes.
 */
package app.util;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class SharedPrefCache<T> {
    private final Future<SharedPreferences> preferencesFuture;
    final String key;
    protected T value;

    SharedPrefCache(Future<SharedPreferences> preferencesFuture, String key) {
        this.preferencesFuture = preferencesFuture;
        this.key = key;
    }

    /**
     * The default stores the value through a String cast, so a cache whose T is not String needs
     * its own writeValue; apply persists asynchronously.
     */
    void writeValue(SharedPreferences.Editor editor, T t) {
        editor.putString(this.key, (String) t);
        editor.apply();
    }

    T defaultValue() {
        return null;
    }

    public void setValue(T t) {
        this.value = t;
        synchronized (this.preferencesFuture) {
            SharedPreferences.Editor edit = openEditor();
            writeValue(edit, this.value);
        }
    }

    /**
     * A missing key stores defaultValue(); with the base default of null, putString with null
     * removes the key under the SharedPreferences contract.
     */
    void readFromPrefs(SharedPreferences sharedPreferences) {
        String string = sharedPreferences.getString(this.key, null);
        if (string == null) {
            setValue(defaultValue());
        } else {
            this.value = (T) string;
        }
    }

    private SharedPreferences.Editor openEditor() {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = this.preferencesFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            sharedPreferences = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            sharedPreferences = null;
        }
        return sharedPreferences.edit();
    }

    /**
     * Prefs are read only while the cached value is null, so a non-null value is returned without
     * locking or waiting on the Future.
     */
    public T getValue() {
        if (this.value == null) {
            synchronized (this.preferencesFuture) {
                SharedPreferences sharedPreferences;
                try {
                    sharedPreferences = this.preferencesFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    sharedPreferences = null;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    sharedPreferences = null;
                }
                readFromPrefs(sharedPreferences);
            }
        }
        return this.value;
    }
}
