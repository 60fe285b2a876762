/*
 * Process-wide singleton that lazily copies a named database from assets to the app's database
 * path, opens it read-only and caches the handle by name. initManager must run before getManager
 * returns anything other than null. The region queries chain: provinces give proSort values for
 * the city query, cities give citySort values for the zone query.
 */
package com.prinora.jieke.dao;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinora.jieke.db.CityInfo;
import com.prinora.jieke.db.ProvinceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens databases shipped in assets: each is copied once into the app's databases directory.
 * The region queries read china_address.db (tables province, city, zone).
 */
public class AssetsDatabaseManager {
    private static final String ADDRESS_DB = "china_address.db";
    private static AssetsDatabaseManager manager;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Application application) {
        // Builds a new manager, with an empty handle cache, only when none exists or a different
        // Application is passed; repeated calls with the same one keep it.
        if (manager == null || manager.context != application) {
            manager = new AssetsDatabaseManager(application);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * Synchronized so two threads asking for the same name neither copy the asset twice nor open
     * two handles.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db == null) {
            File file = context.getDatabasePath(name);
            // An existing file is never recopied, even if the asset inside the package differs.
            if (!file.exists()) {
                // Creates the databases directory, which may not exist yet on a fresh install.
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream; the loop stops at any value not above 0.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    // Deleting the partial copy makes the next call copy again instead of opening
                    // a truncated file.
                    file.delete();
                    throw new IllegalStateException("cannot copy asset " + name, e);
                }
            }
            // The handle stays open and is shared by every later caller asking for the same name.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            databases.put(name, db);
        }
        return db;
    }

    public List<ProvinceInfo> findAllPro() {
        List<ProvinceInfo> list = new ArrayList<>();
        // The cursor is closed by try-with-resources; rows come back ordered by proSort.
        try (Cursor c = getDatabase(ADDRESS_DB).rawQuery("SELECT proName, proSort FROM province ORDER BY proSort", null)) {
            while (c.moveToNext()) {
                list.add(new ProvinceInfo(c.getString(0), c.getInt(1)));
            }
        }
        return list;
    }

    public List<CityInfo> findCityForProID(int proSort) {
        List<CityInfo> list = new ArrayList<>();
        // proSort is bound as a string argument; an unknown value yields an empty list.
        try (Cursor c = getDatabase(ADDRESS_DB).rawQuery("SELECT cityName, citySort FROM city WHERE proSort = ? ORDER BY citySort",
                new String[]{String.valueOf(proSort)})) {
            while (c.moveToNext()) {
                list.add(new CityInfo(c.getString(0), c.getInt(1)));
            }
        }
        return list;
    }

    public List<String> findZoneForCityID(int citySort) {
        List<String> list = new ArrayList<>();
        try (Cursor c = getDatabase(ADDRESS_DB).rawQuery("SELECT zoneName FROM zone WHERE citySort = ? ORDER BY zoneSort",
                new String[]{String.valueOf(citySort)})) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }
}
