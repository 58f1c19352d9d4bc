/*
 * Reads values from a key/value table named data, with columns key TEXT PRIMARY KEY and value
 * TEXT, in the jsb.sqlite database. Both readers share one lazily opened static SQLiteDatabase,
 * reopen it whenever it is missing or closed, and bind keys as query parameters. getItemValue
 * returns one value or null. getItemValueArray returns the pairs it finds as a JSON object string,
 * or null on any exception.
 */
package com.common.game.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SqliteUtil {

    private static final String TAG = "COM-SqliteUtil";

    private static final String DATABASE_NAME = "jsb.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "data";

    /**
     * Opened through getWritableDatabase on first use and kept open across calls by both readers.
     */
    private static SQLiteDatabase mDatabase;
    private static Gson gson;

    private static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets the statement run against a file that already holds the table.
            String query = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(key TEXT PRIMARY KEY,value TEXT);";
            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.LogD(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * 根据一个key返回对应的value
     *
     * @return 没有这个key或者key对应的value为空，返回空
     */
    public static String getItemValue(Context context, String key) {
        String result = null;
        Cursor cursor = null;
        try {
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = new DBOpenHelper(context).getWritableDatabase();
                if (mDatabase == null || !mDatabase.isOpen()) {
                    Logger.LogD(TAG,"getItemValue，打开数据库失败");
                    return result;
                }
                Logger.LogD(TAG,"getItemValue，成功打开数据库");
            }
            // The key is bound as a parameter, so it is matched literally; a null key throws while
            // binding, and the method then returns null.
            cursor = mDatabase.rawQuery("SELECT value FROM " + TABLE_NAME + " WHERE key=?", new String[]{key});
            // key is the primary key, so at most one row is expected; the loop keeps the first
            // non-null value and only logs later rows.
            while (cursor.moveToNext()) {
                if (result == null) {
                    result = cursor.getString(cursor.getColumnIndex("value"));
                } else {
                    Logger.LogD(TAG,"这个key对应的value有多个，只取非空的第一个");
                }
            }

            if (result == null) {
                Logger.LogD(TAG, "getItemValue，key不存在或者value为空，key = " + key);
            }

        } catch (Exception e) {
            // Errors are logged and swallowed, and the method returns whatever result held, which
            // is null unless a value was already read.
            Logger.LogD(TAG,"获取Sqlite数据异常，异常原因：" + e.getMessage());
        }
        finally {
            // The cursor is closed in finally, so it is released on both the normal path and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 根据多个key返回对应多个value
     * @return key与value组成的JSON字符串，出现异常时返回null
     */
    public static String getItemValueArray(Context context, String[] keyArray) {
        String result = null;
        Cursor cursor = null;
        try {
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = new DBOpenHelper(context).getWritableDatabase();
                if (mDatabase == null || !mDatabase.isOpen()) {
                    Logger.LogD(TAG,"getItemValue，打开数据库失败");
                    return result;
                }
                Logger.LogD(TAG,"getItemValue，成功打开数据库");
            }
            if (gson == null){
                gson = new Gson();
            }
            Map<String,String> map = new HashMap<>();

            StringBuilder sb = new StringBuilder();
            // One placeholder is appended per key; for example, three keys give "WHERE key IN
            // (?,?,?)" once the trailing comma is removed, and with no keys there is no comma to
            // remove.
            sb.append("SELECT key,value FROM ").append(TABLE_NAME).append(" WHERE key IN (");
            for (int i = 0; i < keyArray.length; i++) {
                sb.append("?").append(",");
            }
            if (keyArray.length > 0) {
                sb.deleteCharAt(sb.length()-1);
            }
            sb.append(")");

            // The keys fill the placeholders in order, so their count must match the number of ?
            // marks built above.
            cursor = mDatabase.rawQuery(sb.toString(), keyArray);
            if (null != cursor){
                while (cursor.moveToNext()) {
                    // A key absent from the table produces no row, so it is also absent from the
                    // map.
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    // Rows with an empty key are skipped; an empty value is still stored under its
                    // key.
                    if (TextUtils.isEmpty(key)){
                        Logger.LogD(TAG,"getItemValueArray，key有误，key = " + key);
                        continue;
                    }
                    if (TextUtils.isEmpty(value)){
                        Logger.LogD(TAG,"getItemValueArray，查询value为空，当前key = " + key);
                    }
                    map.put(key,value);
                }
            }
            if (null != cursor){
                cursor.close();
            }
            // HashMap has no key order, so member order in the JSON object, such as
            // {"a":"1","b":"2"}, is unspecified.
            result = gson.toJson(map);
        }
        catch (Exception e){
            // Failures here, including a null keyArray or an open or query error, leave result
            // null.
            Logger.LogD(TAG, "获取Sqlite数据异常，异常原因：" + e.getMessage());
        }
        return result;
    }

}
