/*
 * Wraps JSONObject's opt getters, which return the default when a key is missing or its value
 * cannot be converted; getFloat narrows the double to float.
 */
package com.eltavo.pay.sdk.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        return (float) json.optDouble(key, defaultValue);
    }
}
