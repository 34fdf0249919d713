/*
 * Static helpers that wrap the support library's permission calls for a single permission name.
 * hasPermission and requestPermissions act on one permission, while isAllGranted reads the result
 * array the system delivers afterwards. A missing or empty array counts as a refusal.
 */
package com.meituan.android.paycommon.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermission(Context context, String permissionName) {
        if (PatchProxy.isSupport(new Object[]{context, permissionName}, null, changeQuickRedirect, true, "b910b9aca36d1e70ccb8493b5b717b8f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, permissionName}, null, changeQuickRedirect, true, "b910b9aca36d1e70ccb8493b5b717b8f")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // 0 is PackageManager.PERMISSION_GRANTED; any other value, such as PERMISSION_DENIED
            // (-1), returns false.
            if (ContextCompat.checkSelfPermission(context, permissionName) == 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{grantResults}, null, changeQuickRedirect, true, "638e4a1199cfca0aa676a7852672cdb5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{grantResults}, null, changeQuickRedirect, true, "638e4a1199cfca0aa676a7852672cdb5")).booleanValue();
        }
        // The system can deliver an empty array when the permission request is interrupted, so an
        // empty array counts as not granted.
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int grantResult : grantResults) {
            // One non-zero entry is enough: {0, -1} returns false at the second element, while {0,
            // 0} returns true.
            if (grantResult != 0) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String permissionName, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, permissionName, new Integer(requestCode)}, null, changeQuickRedirect, true, "114046ac5194faaf6ea1f8e1ea4e39e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, permissionName, new Integer(requestCode)}, null, changeQuickRedirect, true, "114046ac5194faaf6ea1f8e1ea4e39e5");
        } else {
            // The single name is wrapped in a one-element array, and the system reports back later
            // with this same requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
        }
    }
}
