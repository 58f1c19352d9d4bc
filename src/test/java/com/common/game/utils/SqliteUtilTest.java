/*
 * Writes the game's key-value store by hand into jsb.sqlite, as a data table of key and value
 * text. Then checks that SqliteUtil reads one key, gives null for an absent key, and turns an
 * array of keys into a JSON object holding only the keys it found.
 */
package com.common.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteUtilTest {

    @Test
    public void readsTheGamesLocalStorageByOneKeyAndBySeveral() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase("jsb.sqlite", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE data(key TEXT PRIMARY KEY,value TEXT)");
        db.execSQL("INSERT INTO data(key,value) VALUES(?,?)", new Object[]{"level", "7"});
        db.execSQL("INSERT INTO data(key,value) VALUES(?,?)", new Object[]{"coins", "120"});
        // The rows are written and the handle closed before SqliteUtil reads the same file through
        // the context.
        db.close();

        assertEquals("7", SqliteUtil.getItemValue(context, "level"));
        assertNull(SqliteUtil.getItemValue(context, "missing"));

        Map<String, String> expected = new HashMap<>();
        expected.put("level", "7");
        expected.put("coins", "120");
        // Asks for "missing" too: it adds no entry, so the result is only the two stored pairs.
        String json = SqliteUtil.getItemValueArray(context, new String[]{"level", "coins", "missing"});
        assertEquals(expected, new Gson().fromJson(json, HashMap.class));
        // An empty key array still yields the JSON text {} rather than null.
        assertEquals("{}", SqliteUtil.getItemValueArray(context, new String[0]));
    }
}
