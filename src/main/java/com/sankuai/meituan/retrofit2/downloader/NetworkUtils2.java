/*
 * Decides whether a download may use the current connection under a given network policy.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.SystemInfo;

public class NetworkUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only WIFI_ONLY restricts anything, and it fails when the device is not on Wi-Fi; every other
     * value, null included, returns true.
     */
    public static boolean isNetworkAllowed(Context context, NetworkType networkType) {
        Object[] objects = new Object[]{context, networkType};
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "766e0b2f0679c2f6c8369131ff23f1b5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "766e0b2f0679c2f6c8369131ff23f1b5");
        }
        if (networkType == NetworkType.WIFI_ONLY && !SystemInfo.isWifi(context)) {
            return false;
        }
        return true;
    }
}
