/*
 * Reports the device's API level and whether the active network is connected.
 */
package com.prinora.jieke.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class VersionUtils {

    public static int getPhoneSDK() {
        return Build.VERSION.SDK_INT;
    }

    // 网络是否可用
    public static boolean checkNotword(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and counts as offline, and a network that is present but
        // not connected also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
