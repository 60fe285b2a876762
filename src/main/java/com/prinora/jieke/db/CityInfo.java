/*
 * Immutable pair of a city name and its citySort value, the key the zone query filters on.
 */
package com.prinora.jieke.db;

public class CityInfo {
    private final String cityName;
    private final int citySort;

    public CityInfo(String cityName, int citySort) {
        this.cityName = cityName;
        this.citySort = citySort;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCitySort() {
        return citySort;
    }
}
