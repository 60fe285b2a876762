/*
 * Looks up region names through the shared AssetsDatabaseManager: province names in database
 * order, and the city names of a province chosen by its name. The constructor initialises the
 * manager from the application context before taking it, so the lookups work on any instance.
 */
package com.prinora.jieke.utils;

import android.app.Application;
import android.content.Context;

import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.db.CityInfo;
import com.prinora.jieke.db.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city names from the region database china_address.db, looked up by name.
 */
public class GetAddressUtil {
    private final AssetsDatabaseManager manager;

    public GetAddressUtil(Context context) {
        AssetsDatabaseManager.initManager((Application) context.getApplicationContext());
        manager = AssetsDatabaseManager.getManager();
    }

    public List<String> getProvinceList() {
        List<String> list = new ArrayList<>();
        for (ProvinceInfo province : manager.findAllPro()) {
            list.add(province.getProName());
        }
        return list;
    }

    /**
     * Every province row is scanned. If names repeat, the cities of each match are appended in
     * turn, and an unknown or null name gives an empty list. The province's sort value is the key
     * passed to the city query.
     */
    public List<String> getCityList(String provinceName) {
        List<String> list = new ArrayList<>();
        for (ProvinceInfo province : manager.findAllPro()) {
            if (province.getProName().equals(provinceName)) {
                for (CityInfo city : manager.findCityForProID(province.getProSort())) {
                    list.add(city.getCityName());
                }
            }
        }
        return list;
    }
}
