package com.dianping.dataservice.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the MApi "network-type" header gives it.
 */
public class NetworkInfoHelper {
    private final Context context;

    public NetworkInfoHelper(Context context) {
        this.context = context;
    }

    /** "wifi", "mobile", or "unknown" when there is no connection or it cannot be told. */
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "unknown";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (RuntimeException e) {
            return "unknown";
        }
    }
}
