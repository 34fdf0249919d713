/*
 * Gets the current network type code from SystemInfo and maps type codes to short text labels. The
 * two methods share no state; getNetworkName accepts any int, so it can label a code from
 * getNetworkType or from elsewhere. Both can be redirected through PatchProxy before their bodies
 * run.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.SystemInfo;

public class NetworkTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f84ebbfa49bc6b0083d3d37d896eeb96", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f84ebbfa49bc6b0083d3d37d896eeb96")).intValue();
        }
        return SystemInfo.getNetworkType(context);
    }

    /**
     * Maps 0 to "wifi" and 2 through 5 to "2g" through "5g". Any other value, such as 1, -1 or 6,
     * falls through to the same label that -2 returns.
     */
    public static String getNetworkName(int type) {
        // The primitive is boxed so it can be placed in the Object[] handed to PatchProxy.
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1eadf5e9b05931e4d1633f2d2325786d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1eadf5e9b05931e4d1633f2d2325786d");
        } else if (type == -2) {
            return "未知";
        } else {
            if (type == 2) {
                return "2g";
            }
            if (type == 3) {
                return "3g";
            }
            if (type == 4) {
                return "4g";
            }
            if (type == 5) {
                return "5g";
            }
            return type == 0 ? "wifi" : "未知";
        }
    }
}
