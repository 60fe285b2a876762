/*
 * Keeps the application context in a static field on creation and creates a location client;
 * static fields hold the current city and coordinates for other code.
 */
package com.prinora.jieke.common;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;

public class MyApplication extends Application {
    public static Context context;
    // 当前城市与经纬度 (dy 经度, dx 纬度)
    public static String nowCity;
    public static double dx;
    public static double dy;
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        locationClient = new LocationClient(this);
    }
}
