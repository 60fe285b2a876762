// Stand-in for the Youmi SDK core: org.json look-ups that give the fallback when a value is missing or of the wrong kind; not the real SDK.
package net.youmi.android.core.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int optInt(JSONObject o, String key, int fallback) {
        return o.optInt(key, fallback);
    }

    public static long optLong(JSONObject o, String key, long fallback) {
        return o.optLong(key, fallback);
    }

    public static String optString(JSONObject o, String key, String fallback) {
        return o.has(key) ? o.optString(key, fallback) : fallback;
    }

    public static boolean optBoolean(JSONObject o, String key, boolean fallback) {
        return o.optBoolean(key, fallback);
    }

    public static JSONArray optJSONArray(JSONObject o, String key, JSONArray fallback) {
        JSONArray a = o.optJSONArray(key);
        return a != null ? a : fallback;
    }

    public static String optStringAt(JSONArray a, int index, String fallback) {
        return a.optString(index, fallback);
    }

    public static JSONObject optJSONObjectAt(JSONArray a, int index, JSONObject fallback) {
        JSONObject o = a.optJSONObject(index);
        return o != null ? o : fallback;
    }
}
