/*
 * Checks that the address database bundled with the app gives provinces, cities and zones in a
 * fixed order, linked through their sort values. The manager must be initialised with the
 * application and the database opened before any query. A province's sort value then selects its
 * cities, and a city's sort value selects its zones.
 */
package com.prinora.jieke.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinora.jieke.db.CityInfo;
import com.prinora.jieke.db.ProvinceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetsDatabaseManagerTest {
    @Test
    public void provincesCitiesAndZones() {
        // initManager has to run before getManager, and getDatabase opens the named asset database
        // that every find call below reads from.
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        AssetsDatabaseManager m = AssetsDatabaseManager.getManager();
        m.getDatabase("china_address.db");
        List<String> names = new ArrayList<>();
        int zj = 0, gd = 0;
        for (ProvinceInfo p : m.findAllPro()) {
            names.add(p.getProName());
            // The sort values, not list positions, are the keys later passed to findCityForProID;
            // they stay 0 if no province has the expected name.
            if (p.getProName().equals("浙江省")) zj = p.getProSort();
            if (p.getProName().equals("广东省")) gd = p.getProSort();
        }
        assertEquals(Arrays.asList("浙江省", "江苏省", "北京市", "广东省"), names);

        List<CityInfo> cities = m.findCityForProID(zj);
        assertEquals(3, cities.size());
        assertEquals("杭州市", cities.get(0).getCityName());
        assertEquals(Arrays.asList("上城区", "西湖区", "滨江区", "萧山区"), m.findZoneForCityID(cities.get(0).getCitySort()));

        // Index 2 is the third city of the province 广东省. A city with no zones must give an empty
        // list, not null, and the add below fails the test if that list cannot be changed.
        CityInfo dg = m.findCityForProID(gd).get(2);
        assertEquals("东莞市", dg.getCityName());
        List<String> zones = m.findZoneForCityID(dg.getCitySort());
        assertTrue(zones.isEmpty());
        zones.add(dg.getCityName());
    }
}
