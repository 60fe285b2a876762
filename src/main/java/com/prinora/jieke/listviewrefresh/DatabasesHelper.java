/*
 * Opens the local SQLite file that stores one refresh time per class name and page mode, and
 * creates the Fresh table the first time the database is made.
 */
package com.prinora.jieke.listviewrefresh;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabasesHelper extends SQLiteOpenHelper {

    public static final String CLASS = "class";
    public static final String DB_NAME = "fresh_db.db";
    public static final String LAST_TIME = "last_time";
    public static final String MODE_PAGE = "mode_page";
    public static final String REMAIN = "REMAIN";
    public static final String TABLE_FRESH = "Fresh";
    public static final int VERSION = 1;
    public static final String _ID = "_ID";
    /**
     * The column names match the CLASS, MODE_PAGE and LAST_TIME constants, and times are stored as
     * text rather than numbers.
     */
    private final String CREATE_TABLE_FRESH = "CREATE TABLE Fresh(_ID INTEGER PRIMARY KEY  AUTOINCREMENT, class VARCHAR,mode_page VARCHAR, last_time VARCHAR)";

    public DatabasesHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.CREATE_TABLE_FRESH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
