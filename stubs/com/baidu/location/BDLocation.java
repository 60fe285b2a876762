// Stand-in for the Baidu location SDK's BDLocation, not the Baidu SDK: a network fix made by the
// stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    private final String addrStr;
    private final double latitude;
    private final double longitude;

    BDLocation(String addrStr, double latitude, double longitude) {
        this.addrStr = addrStr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
