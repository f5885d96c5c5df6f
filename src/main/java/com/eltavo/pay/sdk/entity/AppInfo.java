/*
 * Holds an app's descriptive and currency settings and converts them to and from JSON with
 * snake_case keys. An object is built either from explicit values or from a JSON string, and
 * toJson writes it back, omitting app_id in offline mode. JSON failures are printed and swallowed
 * rather than thrown. On such a failure the parsing constructor leaves default fields and toJson
 * returns an empty string.
 */
package com.eltavo.pay.sdk.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.eltavo.pay.sdk.utils.JsonUtils;

public class AppInfo {
    private int appId;
    private String appName;
    private String versionName;
    private String smallIcon;
    private String bigIcon;
    private String appCopyright;
    private int currencyType;
    private String currencyName;
    private String currencyUnit;
    private float currencyProportion;

    public AppInfo(int appId, String appName, String versionName, String smallIcon, String bigIcon, String appCopyright, int currencyType, String currencyName, String currencyUnit, float currencyProportion) {
        this.appId = appId;
        this.appName = appName;
        this.versionName = versionName;
        this.appCopyright = appCopyright;
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
        this.currencyType = currencyType;
        this.currencyName = currencyName;
        this.currencyUnit = currencyUnit;
        this.currencyProportion = currencyProportion;
    }

    public AppInfo(String json) {
        // Null or empty input leaves every field at its Java default: 0 for numbers and null for
        // strings.
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the text is not a valid JSON object, the exception is caught below. All
                // fields then keep their Java defaults, not the fallbacks passed to JsonUtils.
                JSONObject appInfoJson = new JSONObject(json);
                // Each read passes a fallback of 0, an empty string or 0.0F as its last argument.
                appId = JsonUtils.getInt(appInfoJson, "app_id", 0);
                appName = JsonUtils.getString(appInfoJson, "app_name", "");
                versionName = JsonUtils.getString(appInfoJson, "version_name", "");
                smallIcon = JsonUtils.getString(appInfoJson, "small_icon", "");
                bigIcon = JsonUtils.getString(appInfoJson, "big_icon", "");
                appCopyright = JsonUtils.getString(appInfoJson, "app_copyright", "");
                currencyType = JsonUtils.getInt(appInfoJson, "currency_type", 0);
                currencyName = JsonUtils.getString(appInfoJson, "currency_name", "");
                currencyUnit = JsonUtils.getString(appInfoJson, "currency_unit", "");
                currencyProportion = JsonUtils.getFloat(appInfoJson, "currency_proportion", 0.0F);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String toJson(boolean isOffline) {
        String json = "";
        JSONObject appInfoJson = new JSONObject();
        try {
            // In offline mode app_id is left out, so offline JSON does not carry the id.
            if (!isOffline) {
                appInfoJson.put("app_id", appId);
            }
            appInfoJson.put("app_name", appName);
            appInfoJson.put("version_name", versionName);
            appInfoJson.put("small_icon", smallIcon);
            appInfoJson.put("big_icon", bigIcon);
            appInfoJson.put("app_copyright", appCopyright);
            appInfoJson.put("currency_type", currencyType);
            appInfoJson.put("currency_name", currencyName);
            appInfoJson.put("currency_unit", currencyUnit);
            appInfoJson.put("currency_proportion", currencyProportion);
            // Reached only if every put succeeds; otherwise the method returns the initial empty
            // string, which callers can treat as failure.
            json = appInfoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
