/*
 * Logs through android.util.Log: debug under the caller's tag, error under the fixed tag.
 */
package com.eltavo.pay.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ZYGameManager";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
