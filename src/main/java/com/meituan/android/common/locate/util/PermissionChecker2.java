/*
 * Answers whether the app may use location by combining the coarse-location permission, the device
 * location setting and a privacy-guard check, each returning false for a null context. Every
 * method first asks PatchProxy whether an installed redirect handles the call and, if so, returns
 * the dispatched result instead of running its body. canLocate builds on the others: for apps
 * targeting API 29 or higher only the location setting counts, otherwise either the setting or the
 * coarse permission is enough.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionChecker2 {
    /**
     * Shared redirect handed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasCoarseLocationPermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5bfed6ccf3927e51170aab003c3a1307", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5bfed6ccf3927e51170aab003c3a1307")).booleanValue();
        }
        if (context == null) {
            return false;
        }
        return LocationUtils.hasPermissions(context, LocationPermissions.coarseLocationPermissions);
    }

    public static boolean checkPrivacyPermission(Context context, String permission) {
        Object[] objArr = {context, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8ab71d226aa882c4a3ecdca4c4364c6c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8ab71d226aa882c4a3ecdca4c4364c6c")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Only a positive result from the privacy guard counts as granted, so zero or negative
            // codes give false; the permission is always checked with the fixed "Phone.read"
            // argument.
            return Privacy.createPermissionGuard().checkPermission(context, "Phone.read", permission) > 0;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fb1c691532beadb16519e60313bdbf9e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fb1c691532beadb16519e60313bdbf9e")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            return LocationUtils.isLocationEnabled(context);
        }
    }

    public static boolean canUseLocation(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f9f41b55e37a294f904c73c45772baa0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f9f41b55e37a294f904c73c45772baa0")).booleanValue();
        } else if (context == null) {
            return false;
        } else if (LocationUtils.isLocationEnabled(context) || LocationUtils.hasPermissions(context, LocationPermissions.coarseLocationPermissions)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canLocate(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "752527682f95e7245e79be963c3a706d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "752527682f95e7245e79be963c3a706d")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // From API 29 on, the coarse permission alone no longer qualifies: with
            // targetSdkVersion 30 and location off this returns false even when the permission is
            // held.
            if (isTargetSdkQOrAbove(context)) {
                return isLocationEnabled(context);
            }
            // Below API 29, such as targetSdkVersion 28, the check goes through the patchable
            // wrappers, so a redirect on either wrapper changes the outcome.
            if (isLocationEnabled(context) || hasCoarseLocationPermission(context)) {
                return true;
            }
            return false;
        }
    }

    private static boolean isTargetSdkQOrAbove(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b870c45a897d9ee935f9e307d41775ab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b870c45a897d9ee935f9e307d41775ab")).booleanValue();
        } else if (context.getApplicationInfo().targetSdkVersion >= 29) {
            return true;
        } else {
            return false;
        }
    }
}
