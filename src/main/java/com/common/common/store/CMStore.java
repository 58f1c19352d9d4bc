package com.common.common.store;

import android.content.Context;

import app.util.AppContextProvider;
import app.util.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one key-value store per name, each its own preferences file in the app's context.
 */
public final class CMStore {
    private static final Map<String, KeyValueStore> STORES = new HashMap<>();

    private CMStore() {
    }

    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = STORES.get(name);
        if (store == null) {
            store = new KeyValueStore(AppContextProvider.getContext()
                    .getSharedPreferences("cm_store_" + name, Context.MODE_PRIVATE));
            STORES.put(name, store);
        }
        return store;
    }
}
