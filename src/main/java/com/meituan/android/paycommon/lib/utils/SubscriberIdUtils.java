/*
 * Reads the SIM subscriber ID from TelephonyManager after confirming READ_PHONE_STATE through
 * PermissionUtils. A missing permission or any exception along the way returns null instead of
 * propagating.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscriberIdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSubscriberId2(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7010f5fcd6b7fef7cf060f5b72158400",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "7010f5fcd6b7fef7cf060f5b72158400");
        }
        try {
            // Checking first avoids the SecurityException that getSubscriberId throws without the
            // permission. Below API 23 the check passes without a runtime query.
            if (PermissionUtils.checkPermission(activity, "android.permission.READ_PHONE_STATE")) {
                try {
                    // A null activity or telephony service fails here and returns null; the outer
                    // catch turns an exception from the permission check into null as well.
                    return ((TelephonyManager) activity.getSystemService("phone")).getSubscriberId();
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }
}
