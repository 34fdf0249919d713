/*
 * Reports whether this app currently holds a given runtime permission, picking the check by device
 * API level and the app's target SDK, and returning false when the check itself throws.
 */
package com.meituan.android.common.dfingerprint.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.meituan.android.common.dfingerprint.utils.log.DFPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Permissions {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检测某一权限是否开启
     *
     * @param permission 权限MANIFEST字符串
     * @param context    上下文应用
     * @return 权限是否开启
     */
    public static boolean isPermissionGranted(String permission, Context context) {
        // When PatchProxy reports support for this method through changeQuickRedirect, its
        // dispatched result replaces the body below; every method in these files opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{permission, context}, null, changeQuickRedirect, true, "44db3326d9c0bbe25993cff8771e9a68", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{permission, context}, null, changeQuickRedirect, true, "44db3326d9c0bbe25993cff8771e9a68");
        }
        // Starts false so a Throwable from any check below leaves the answer as "not granted".
        boolean ret = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only when both the device and the app's targetSdkVersion are Marshmallow or
                // later is the platform Context check used directly; a device on M with a target
                // below M falls through to PermissionChecker like pre-M devices.
                if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    ret = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    ret = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
                }
            } else {
                ret = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        } catch (Throwable e) {
            // Errors are logged and swallowed, so callers never see an exception, only false.
            DFPLog.error(e);
        }
        return ret;
    }
}
