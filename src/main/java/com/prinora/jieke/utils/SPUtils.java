/*
 * Reads and writes single values in the app's private "config" preferences file. put picks the
 * typed setter from the value's runtime class and saves with apply. A missing key reads as an
 * empty string, 0 or false.
 */
package com.prinora.jieke.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    // Integer/Boolean/Long/Float by type; anything else (String, CharSequence) as a String.
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, null included, is stored as its String.valueOf text, so null is
            // saved as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * A key put as a String, Long or other type makes SharedPreferences throw ClassCastException
     * here.
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
