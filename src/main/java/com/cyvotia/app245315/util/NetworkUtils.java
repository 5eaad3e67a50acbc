/*
 * Static helpers over ConnectivityManager's active network and the system airplane-mode setting;
 * both network checks return false when there is no active network.
 */
package com.cyvotia.app245315.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public final class NetworkUtils {

    public static final boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // isConnected needs a live connection, while isNetworkAvailable only needs the network to
        // be usable.
        return info != null && info.isConnected();
    }

    public static final boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static final boolean isAirplaneModeOn(Context context) {
        // API 17 moved the setting to Settings.Global; the default of 0 reads a missing setting as
        // off.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
