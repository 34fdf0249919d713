/*
 * Answers connectivity questions from a Context: whether an active network is connected, the
 * lower-cased host of a URL starting with http, and an integer network-type code.
 */
package com.kwai.video.waynevod.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.video.waynevod.logger.VodLogger;
import com.yxcorp.utility.NetworkUtils;

import java.util.Locale;

public class NetworkUtils2 {
    /**
     * Gives false for a null context, a missing ConnectivityManager, no active network, or any
     * exception; gives true only when the active network reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean retVal = false;
        try {
            if (context != null) {
                ConnectivityManager connMgr
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connMgr != null) {
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    retVal = networkInfo != null && networkInfo.isConnected();
                }

            }
        } catch (Exception e) {
            return false;
        }
        return retVal;
    }

    public static String getHost2(String url) {
        // Any string starting with "http" passes this check, https included; empty or other input
        // gives an empty host.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) return "";
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            // If parsing, getHost or lowercasing throws, the url is logged and the empty host is
            // returned.
            host = uri.getHost().toLowerCase(Locale.US);
        } catch (Exception e) {
            VodLogger.e("NetworkUtils", "getHost exception, url:" + url);
        }
        return host;
    }

    public static int getNetworkType(Context context) {
        int netType = 0;
        // Gives 1 whenever wifi or an active connection is reported. Only when both checks say no
        // does the mobile generation decide: 4g gives 2, 3g gives 3, 2g gives 4, 5g gives 5, and
        // any other string leaves 0.
        if (NetworkUtils.isWifiConnected(context) || isNetworkConnected(context)) {
            netType = 1;
        } else {
            String networkType = NetworkUtils.getMobileNetworkType(context);
            switch (networkType) {
                case "2g":
                    netType = 4;
                    break;
                case "3g":
                    netType = 3;
                    break;
                case "4g":
                    netType = 2;
                    break;
                case "5g":
                    netType = 5;
                    break;
                default:
                    break;
            }
        }
        return netType;
    }
}
