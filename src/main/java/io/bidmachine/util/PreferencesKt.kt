/*
 * Extension helpers that read SharedPreferences values with a fallback, and write them so that a
 * null value deletes the key. Readers check contains first and return the default on a missing key
 * or on any thrown error, such as a type mismatch. Writers on the preferences commit through
 * apply, while the Editor variants return the same editor for chaining and leave committing to the
 * caller.
 */
package io.bidmachine.util

import android.content.SharedPreferences

fun SharedPreferences.Editor.editPutOrRemoveString(key: String, value: String?): SharedPreferences.Editor {
    if (value == null) remove(key) else putString(key, value)
    return this
}

fun SharedPreferences.Editor.editPutOrRemoveInt(key: String, value: Int?): SharedPreferences.Editor {
    if (value == null) remove(key) else putInt(key, value)
    return this
}

fun SharedPreferences.removeKey(key: String) {
    edit().remove(key).apply()
}

fun SharedPreferences.getStringOrDefault(key: String, defValue: String? = null): String? {
    return try {
        // A stored null falls back to defValue through the elvis, and getString on a key holding
        // another type throws ClassCastException, which the catch turns into defValue.
        if (contains(key)) getString(key, defValue) ?: defValue else defValue
    } catch (error: Throwable) {
        defValue
    }
}

fun SharedPreferences.clearAll() {
    // Each key is removed with its own edit and apply, so clearing N keys starts N separate edits.
    all.keys.forEach { key -> removeKey(key) }
}

fun SharedPreferences.getLongOrDefault(key: String, defValue: Long): Long {
    return try {
        if (contains(key)) getLong(key, defValue) else defValue
    } catch (error: Throwable) {
        defValue
    }
}

fun SharedPreferences.putOrRemoveString(key: String, value: String?) {
    if (value == null) {
        removeKey(key)
    } else {
        val editor = edit()
        editor.putString(key, value)
        editor.apply()
    }
}

fun SharedPreferences.Editor.editPutOrRemoveLong(key: String, value: Long?): SharedPreferences.Editor {
    if (value == null) remove(key) else putLong(key, value)
    return this
}

fun SharedPreferences.putOrRemoveLong(key: String, value: Long?) {
    if (value == null) {
        removeKey(key)
    } else {
        val editor = edit()
        editor.putLong(key, value)
        editor.apply()
    }
}

fun SharedPreferences.getIntOrDefault(key: String, defValue: Int): Int {
    return try {
        if (contains(key)) getInt(key, defValue) else defValue
    } catch (error: Throwable) {
        defValue
    }
}

fun SharedPreferences.getIntegerOrDefault(key: String, defValue: Int?): Int? {
    return try {
        if (contains(key)) {
            // Reads the raw map so that either an Int or a Long entry succeeds. A Long outside Int
            // range is truncated, e.g. 4294967297L becomes 1, and any other type yields defValue.
            when (val storedValue = all[key]) {
                is Int -> storedValue
                is Long -> storedValue.toInt()
                else -> defValue
            }
        } else {
            defValue
        }
    } catch (error: Throwable) {
        defValue
    } ?: defValue
}

fun SharedPreferences.edit(editAction: SharedPreferences.Editor.() -> Unit) {
    try {
        val editor = edit()
        // If the action throws, apply is skipped, so none of its staged changes are committed.
        editor.editAction()
        editor.apply()
    } catch (error: Throwable) {
        // Failures while editing are ignored.
    }
}

fun SharedPreferences.putOrRemoveInt(key: String, value: Int?) {
    if (value == null) {
        removeKey(key)
    } else {
        val editor = edit()
        editor.putInt(key, value)
        editor.apply()
    }
}
