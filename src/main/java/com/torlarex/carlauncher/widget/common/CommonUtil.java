/*
 * Static helpers for process name, null-safe checks and active network state.
 */
package com.torlarex.carlauncher.widget.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

public class CommonUtil {

    /**
     * The name of the process running this code, or null when it isn't listed.
     */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isNotNull(String str) {
        // An empty string counts like null, so isNotNull("") is false.
        return str != null && str.length() > 0;
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; a null against a non-null is not, and otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checks only the network type, not whether it is connected, so a Wi-Fi network still
        // connecting gives true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both callers then answer false. Reading it needs the
        // ACCESS_NETWORK_STATE permission.
        return manager.getActiveNetworkInfo();
    }
}
