/*
 * Inserts, updates and reads the last refresh time for a pair of class name and page mode in the
 * Fresh table. Each public method opens the database, does its work and closes it again, so
 * callers make no open or close calls of their own. The private helpers assume db is already open
 * and only run inside those public calls.
 */
package com.prinora.jieke.listviewrefresh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FreshTimeDBUtil {
    private SQLiteDatabase db;
    private DatabasesHelper helper;

    public FreshTimeDBUtil(Context ctx) {
        this.helper = new DatabasesHelper(ctx);
    }

    public void openWritableDatabase() {
        this.db = this.helper.getWritableDatabase();
    }

    public void openReadableDatabase() {
        this.db = this.helper.getReadableDatabase();
    }

    /**
     * Needs an open call first, because db is null until one has run.
     */
    public void closeDatabase() {
        this.db.close();
    }

    /**
     * Checks for the pair first. A new pair gets a row, and an existing pair only has last_time
     * rewritten, so writes made through here keep one row per pair.
     */
    public void addRecord(String clazzName, String mode_page, String lastTime) {
        openWritableDatabase();
        if (!isExitRecord(clazzName, mode_page)) {
            ContentValues values = new ContentValues();
            values.put("class", clazzName);
            values.put("mode_page", mode_page);
            values.put(DatabasesHelper.LAST_TIME, lastTime);
            this.db.insert(DatabasesHelper.TABLE_FRESH, null, values);
        } else {
            updateLastTime(clazzName, mode_page, lastTime);
        }
        closeDatabase();
    }

    private void updateLastTime(String clazzName, String mode_page, String newTime) {
        ContentValues values = new ContentValues();
        values.put(DatabasesHelper.LAST_TIME, newTime);
        this.db.update(DatabasesHelper.TABLE_FRESH, values, "class=? and mode_page=?", new String[]{clazzName, mode_page});
    }

    private boolean isExitRecord(String clazzName, String mode_page) {
        boolean isExit = false;
        Cursor cursor = this.db.query(DatabasesHelper.TABLE_FRESH, null, "class=? and mode_page=?", new String[]{clazzName, mode_page}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            isExit = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExit;
    }

    /**
     * Returns the stored time text. When the pair has no row, as on a first refresh, it returns
     * the current time in milliseconds as text.
     */
    public String findLastTime(String clazzName, String mode_page) {
        openWritableDatabase();
        String lastTime = String.valueOf(System.currentTimeMillis());
        Cursor cursor = this.db.query(DatabasesHelper.TABLE_FRESH, null, "class=? and mode_page=?", new String[]{clazzName, mode_page}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            lastTime = cursor.getString(cursor.getColumnIndex(DatabasesHelper.LAST_TIME));
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return lastTime;
    }
}
