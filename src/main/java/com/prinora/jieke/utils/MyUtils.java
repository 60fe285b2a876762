/*
 * Flattens the top level of a JSON object into a string map, with nested objects and arrays kept
 * as their JSON text through optString. Malformed input prints a stack trace and gives an empty
 * map.
 */
package com.prinora.jieke.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyUtils {

    // 顶层键值 (值转为字符串)
    public static Map<String, String> parseData(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
