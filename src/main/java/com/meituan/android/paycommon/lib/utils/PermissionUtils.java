/*
 * Wraps runtime-permission checks and requests so callers need not branch on API level. Below API
 * 23, permissions are granted at install time, so checks report granted and requests do nothing.
 * checkPermission passes the platform's checkSelfPermission code through isGranted, and a null
 * activity counts as not granted.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean checkPermission(Activity activity, String permission) {
        Object[] objArr = {activity, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement, its dispatched result is returned and
        // the body below is skipped; the other methods here follow the same pattern.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "081a26282f1482f82888c7b7ed8ddcfb",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "081a26282f1482f82888c7b7ed8ddcfb")).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23) {
            // Before API 23, manifest permissions are granted at install, so no runtime query is
            // made.
            return true;
        } else {
            // A null activity cannot be queried, so it yields false rather than a
            // NullPointerException.
            if (activity == null || !isGranted(activity.checkSelfPermission(permission))) {
                return false;
            }
            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Object[] objArr = {activity, permissions, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "544bf4ad836c91de1840c0d0e3ddefbc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "544bf4ad836c91de1840c0d0e3ddefbc");
        } else if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean isGranted(int res) {
        Object[] objArr = {Integer.valueOf(res)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "47f6f78e10595bb4ad5062f98c93ea32",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "47f6f78e10595bb4ad5062f98c93ea32")).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // Only PERMISSION_GRANTED (0) counts as granted; PERMISSION_DENIED and any other code
            // both give false.
            if (res == 0) {
                return true;
            }
            if (PackageManager.PERMISSION_DENIED == res) {
                return false;
            }
            return false;
        }
    }
}
