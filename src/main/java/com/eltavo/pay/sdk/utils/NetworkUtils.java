/*
 * Answers questions about the active network from ConnectivityManager. Every reader goes through
 * activeNetwork, which gives null when the service or an active network is missing.
 */
package com.eltavo.pay.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Null and not-connected both count as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return the ConnectivityManager type of the active network, -1 without one
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getType() : -1;
    }

    /**
     * Turns mobile data on or off through the ConnectivityManager's hidden setter, where the system has it.
     */
    public static void setMobileDataEnabled(boolean enabled, ConnectivityManager manager) {
        try {
            // getMethod finds only public methods; a missing or refused setter is logged with
            // LogUtils.error, and the call returns without effect.
            manager.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(manager, enabled);
        } catch (Exception e) {
            LogUtils.error("setMobileDataEnabled: " + e);
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
