/*
 * Answers whether the app holds Android location permissions, returning false whenever the context
 * is null. The coarse, fine and background checks each go through hasPermissions, which asks the
 * platform only when the app targets API 23 or above. The combined checks (fine or coarse, coarse
 * without fine, location by target level, and the list of missing permissions) are built from the
 * fine and coarse checks and log their outcome. Every method first asks PatchProxy whether it
 * supports a replacement and, if so, returns the dispatched value instead of running its body.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionUtil {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the top of every method; what
     * PatchProxy reports for it decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One-element arrays let each single-permission check reuse hasPermissions, which requires
     * every listed permission to be granted.
     */
    private static final String[] COARSE_LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] FINE_LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] BACKGROUND_LOCATION_PERMISSIONS = {"android.permission.ACCESS_BACKGROUND_LOCATION"};

    public static boolean hasCoarsePermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support, the dispatched Boolean is unboxed and returned, and the
        // null check, permission lookup and log below are all skipped.
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "003eee44c2a433e03e0095da6a156896", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "003eee44c2a433e03e0095da6a156896")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean hasPermissions = hasPermissions(context, COARSE_LOCATION_PERMISSIONS);
            LocationLogger.log("PermissionUtil hasCoarsePermission: " + hasPermissions, 1);
            return hasPermissions;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        Object[] patchArgs = {context, permission};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "c1ee1a7477867d55d06008d4084480bf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "c1ee1a7477867d55d06008d4084480bf")).booleanValue();
        }
        // Unlike the other checks, this one ignores the target SDK and asks the Privacy permission
        // guard under the fixed scope string "Phone.read"; only a positive result counts as
        // granted, so zero or a negative result gives false.
        return context != null && Privacy.createPermissionGuard().checkPermission(context, "Phone.read", permission) > 0;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        Object[] patchArgs = {context, permissions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "102fd2c1cc10ea6e87e48ca22e77d7af", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "102fd2c1cc10ea6e87e48ca22e77d7af")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Runtime permissions only apply to apps targeting API 23 or higher
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                // All-or-nothing: the first permission whose checkSelfPermission result is not 0
                // (PERMISSION_GRANTED) returns false at once; an empty array passes the loop and
                // returns true.
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                        return false;
                    }
                }
            }
            // Reached when every permission passed, or when the target SDK is below 23 and nothing
            // was checked at all; e.g. targetSdkVersion 22 yields true even for background
            // location.
            return true;
        }
    }

    public static boolean hasBackgroundPermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "30644c8a3e5fdf6c092fd7dff08b49dd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "30644c8a3e5fdf6c092fd7dff08b49dd")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean hasPermissions = hasPermissions(context, BACKGROUND_LOCATION_PERMISSIONS);
            LocationLogger.log("PermissionUtil hasCoarsePermission: " + hasPermissions, 1);
            return hasPermissions;
        }
    }

    public static boolean hasCoarseButFinePermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "8d2af9729c77cda16414f288b6465ebf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "8d2af9729c77cda16414f288b6465ebf")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean result = false;
            // Both lookups run, and each logs its own result, before they are combined.
            boolean hasFinePermission = hasFinePermission(context);
            boolean hasCoarsePermission = hasCoarsePermission(context);
            // True only when fine is denied and coarse is granted; e.g. fine=false with
            // coarse=true gives true, while fine=true with coarse=true gives false.
            if (!hasFinePermission && hasCoarsePermission) {
                result = true;
            }
            LocationLogger.log("PermissionUtil hasCoarseButFinePermission: " + result, 1);
            return result;
        }
    }

    public static boolean hasFinePermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "c8500d4e9009bfd3b5b67b7f5de9f9e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "c8500d4e9009bfd3b5b67b7f5de9f9e8")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean hasPermissions = hasPermissions(context, FINE_LOCATION_PERMISSIONS);
            LocationLogger.log("PermissionUtil hasFinePermission: " + hasPermissions, 1);
            return hasPermissions;
        }
    }

    public static boolean hasCoarseOrFinePermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "b0b7c6804527a5265238d0946eaf14e1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "b0b7c6804527a5265238d0946eaf14e1")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Both checks are evaluated before the OR, so the coarse lookup runs and logs even
            // when fine is already granted.
            boolean hasFinePermission = hasFinePermission(context);
            boolean hasCoarsePermission = hasCoarsePermission(context);
            boolean result = hasFinePermission || hasCoarsePermission;
            LocationLogger.log("PermissionUtil hasCoarseOrFinePermission: " + result, 1);
            return result;
        }
    }

    public static boolean hasLocationPermission(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "99173f7cb8035e315667d6156899235b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "99173f7cb8035e315667d6156899235b")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Apps targeting API 29 or above count as having location permission only with fine
            // location; coarse alone is not enough here.
            if (isTargetingQOrAbove(context)) {
                return hasFinePermission(context);
            }
            // Below target 29 either permission suffices, and the OR skips the coarse check once
            // fine is granted; e.g. coarse granted with fine denied gives true here, but false
            // under target 29.
            if (hasFinePermission(context) || hasCoarsePermission(context)) {
                return true;
            }
            return false;
        }
    }

    public static boolean isAndroid12OrAbove(@NonNull Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "ee332a47644b97513e2d119d518da5c4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "ee332a47644b97513e2d119d518da5c4")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            boolean result = false;
            // Any exception while reading the application info is swallowed and leaves the result
            // false.
            try {
                // Both the app's target SDK and the device's runtime SDK must be 31 or above; e.g.
                // target 31 on an API 30 device gives false.
                if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
                    result = true;
                }
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    private static boolean isTargetingQOrAbove(@NonNull Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "68ccc97cef0cdfe04cc0ac252b8b98d7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "68ccc97cef0cdfe04cc0ac252b8b98d7")).booleanValue();
        }
        // No null check of its own; its only caller, hasLocationPermission, has already returned
        // false for a null context.
        return context.getApplicationInfo().targetSdkVersion >= 29;
    }

    public static String getLackPermissions(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, true, "8d84a663860e7db51fb7e866ee8e6409", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, redirect, true, "8d84a663860e7db51fb7e866ee8e6409");
        }
        // Missing permissions are appended as "NAME;" entries, so coarse granted with fine denied
        // gives "ACCESS_FINE_LOCATION;", and an empty string means both are granted. A null
        // context fails both checks and yields both entries.
        StringBuilder sb = new StringBuilder();
        try {
            if (!hasCoarsePermission(context)) {
                sb.append("ACCESS_COARSE_LOCATION;");
            }
            if (!hasFinePermission(context)) {
                sb.append("ACCESS_FINE_LOCATION;");
            }
            LogUtils.log("PermissionUtil checkLocateLackPermission : " + sb.toString());
        } catch (Exception e) {
            // Whatever was appended before the exception is still returned.
            LogUtils.log("PermissionUtil checkLocateLackPermission exception: " + e.getMessage());
        }
        return sb.toString();
    }
}
