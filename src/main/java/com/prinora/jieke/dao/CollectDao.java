/*
 * Stores and reads favourite records in one SQLite table through a helper that creates the table
 * on first use. Each method opens the database, does its work and closes it again. save inserts
 * one row per call, delete removes every row with a given spid, and queryAll returns all rows in
 * insertion order.
 */
package com.prinora.jieke.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinora.jieke.bean.Collect;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites (products, lei "1", and interaction ads, lei "2") in the local collect.db.
 */
public class CollectDao {
    private static final String TABLE = "collect";
    private final SQLiteOpenHelper helper;

    public CollectDao(Context context, int version) {
        helper = new SQLiteOpenHelper(context, "collect.db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, spid INTEGER,"
                        + " lei TEXT, spname TEXT, dpname TEXT, time TEXT, images TEXT)");
            }

            // Upgrades do nothing, so a higher version keeps the existing table and rows
            // unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void save(Collect collect) {
        ContentValues values = new ContentValues();
        values.put("spid", collect.getSpid());
        values.put("lei", collect.getLei());
        values.put("spname", collect.getSpname());
        values.put("dpname", collect.getDpname());
        values.put("time", collect.getTime());
        values.put("images", collect.getImages());
        SQLiteDatabase db = helper.getWritableDatabase();
        // spid has no uniqueness constraint, so saving the same item twice stores two rows.
        db.insert(TABLE, null, values);
        db.close();
    }

    public int delete(int spid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows removed, 0 when none matched; lei is not part of the filter,
        // so a product and an ad sharing an spid are both removed.
        int n = db.delete(TABLE, "spid = ?", new String[]{String.valueOf(spid)});
        db.close();
        return n;
    }

    public List<Collect> queryAll() {
        List<Collect> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.query(TABLE, new String[]{"spid", "lei", "spname", "dpname", "time", "images"},
                null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                Collect collect = new Collect();
                collect.setSpid(c.getInt(0));
                collect.setLei(c.getString(1));
                collect.setSpname(c.getString(2));
                collect.setDpname(c.getString(3));
                collect.setTime(c.getString(4));
                collect.setImages(c.getString(5));
                list.add(collect);
            }
        }
        // Closed only after the cursor's try block, when every row is already copied into the
        // list.
        db.close();
        return list;
    }
}
