/*
 * Reads one meta-data value from the app's own manifest entry. Any value type is turned to text
 * with String.valueOf. The result is null when the key is absent, when the app has no meta-data
 * bundle, or when its own package cannot be found.
 */
package com.eltavo.pay.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    /**
     * @return the manifest meta-data of that name as a String (numbers come as Integer), null without it
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(key) : null;
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
