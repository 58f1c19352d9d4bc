/*
 * Null-tolerant helpers for maps and collections: a null container counts as empty, and a missing
 * key yields null or the caller's default.
 */
package com.jh.utils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {


    /**
     * Also returns false when the map throws NullPointerException, as some Map implementations do
     * for a null key.
     */
    public static <K> boolean containsKey(Map<K, ?> map, K key) {
        try {
            return map == null ? false : map.containsKey(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static <E>  boolean isEmpty(@Nullable Collection<E> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <K, V> V getMapValue(Map<K, V> map, K key) {
        return containsKey(map, key) ? map.get(key) : null;
    }

    /**
     * The default applies only when the key is absent; a key mapped to null still returns null.
     */
    public static <K, V> V getMapValueOrDefault(Map<K, V> map, K key, V defaultValue) {
        return containsKey(map, key) ? map.get(key) : defaultValue;
    }

    public static <K, V>  boolean isEmpty(@Nullable Map<K, V> map) {
        return map == null || map.isEmpty();
    }
}
