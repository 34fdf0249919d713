// Stand-in for the OneId device-id SDK (not served here): device identifiers apps can no longer read.
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;

/**
 * The system gives apps neither the IMEI nor the Wi-Fi MAC: both answer empty.
 */
public class AppUtil {

    public static String getIMEI1(Context context) {
        return "";
    }

    public static String getWifiMac(Context context) {
        return "";
    }
}
