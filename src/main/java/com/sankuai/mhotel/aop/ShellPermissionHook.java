/*
 * Redirects ShellPermission's permission requests and result callbacks to
 * FragmentPermissionHelper. There are four hooks, a request and a result handler for each of the
 * two Fragment types, support library and platform. Each passes the fragment, permission names,
 * request code and, for results, the grant codes through unchanged, then returns a_2.a(). A
 * redirect in changeQuickRedirect can take over any one of them by its own key, and then
 * FragmentPermissionHelper is not called.
 */
package com.sankuai.mhotel.aop;

import android.support.v4.app.Fragment;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.manipulator.annotation.HookMethodEntry;

public class ShellPermissionHook {
    /**
     * Static and read by all four hooks, each with a null target because they are static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @HookMethodEntry(
            className = "com.meituan.android.privacy.interfaces.def.permission.ShellPermission",
            methodName = "requestPermission",
            methodDesc = "(android.support.v4.app.Fragment, java.lang.String[], int)"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<Void> requestShellPermission(
            ShellPermission shellPermission,
            Fragment fragment,
            String[] permissionArray,
            int requestCode
    ) {
        // The ShellPermission instance leads args to match the hooked method's receiver, although
        // the body uses only the other three values.
        Object[] args = new Object[]{shellPermission, fragment, permissionArray, requestCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9715da09ab82f1748ce398cf4394e723", 4611686018427387904L)) {
            return (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "9715da09ab82f1748ce398cf4394e723");
        }
        // The array and request code reach the helper exactly as the caller passed them, for the
        // support-library Fragment.
        com.sankuai.common.utils.permissionner.FragmentPermissionHelper.requestPermissions(fragment, permissionArray, requestCode);
        return com.sankuai.waimai.manipulator.runtime.a_2.a();
    }

    /**
     * Overload for the platform android.app.Fragment; Java picks between the two from the fragment
     * argument's static type, and methodDesc binds each to the matching ShellPermission overload.
     */
    @HookMethodEntry(
            className = "com.meituan.android.privacy.interfaces.def.permission.ShellPermission",
            methodName = "requestPermission",
            methodDesc = "(android.app.Fragment, java.lang.String[], int)"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<Void> requestShellPermission(
            ShellPermission shellPermission,
            android.app.Fragment fragment,
            String[] permissionArray,
            int requestCode
    ) {
        Object[] args = new Object[]{shellPermission, fragment, permissionArray, requestCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d837c47df9948dd1b80760fd0976e967", 4611686018427387904L)) {
            return (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "d837c47df9948dd1b80760fd0976e967");
        }
        com.sankuai.common.utils.permissionner.FragmentPermissionHelper.requestPermissions(fragment, permissionArray, requestCode);
        return com.sankuai.waimai.manipulator.runtime.a_2.a();
    }

    @HookMethodEntry(
            className = "com.meituan.android.privacy.interfaces.def.permission.ShellPermission",
            methodName = "onRequestPermissionsResult",
            methodDesc = "(android.app.Fragment, int, java.lang.String[], int[])"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<Void> onShellPermissionResult(
            ShellPermission shellPermission,
            android.app.Fragment fragment,
            int requestCode,
            String[] permissionArray,
            int[] resultCode
    ) {
        // requestCode comes before permissionArray here, matching the callback's parameter order
        // rather than the request method's, so a redirect must read args in this order.
        Object[] args = new Object[]{shellPermission, fragment, requestCode, permissionArray, resultCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1cc5a0b91c4bc659e9647ca46a1be9aa", 4611686018427387904L)) {
            return (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "1cc5a0b91c4bc659e9647ca46a1be9aa");
        }
        // As Android reports them, resultCode holds one grant code per entry of permissionArray,
        // at the same index.
        com.sankuai.common.utils.permissionner.FragmentPermissionHelper.onRequestPermissionsResult(fragment, requestCode, permissionArray, resultCode);
        return com.sankuai.waimai.manipulator.runtime.a_2.a();
    }

    /**
     * Support-library counterpart of the previous hook with the same body but its own key, so a
     * redirect for one result handler leaves the other untouched.
     */
    @HookMethodEntry(
            className = "com.meituan.android.privacy.interfaces.def.permission.ShellPermission",
            methodName = "onRequestPermissionsResult",
            methodDesc = "(android.support.v4.app.Fragment, int, java.lang.String[], int[])"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<Void> onShellPermissionResult(
            ShellPermission shellPermission,
            Fragment fragment,
            int requestCode,
            String[] permissionArray,
            int[] resultCode
    ) {
        Object[] args = new Object[]{shellPermission, fragment, requestCode, permissionArray, resultCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1f8af704265e36381c27f822cdedcc97", 4611686018427387904L)) {
            return (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "1f8af704265e36381c27f822cdedcc97");
        }
        com.sankuai.common.utils.permissionner.FragmentPermissionHelper.onRequestPermissionsResult(fragment, requestCode, permissionArray, resultCode);
        return com.sankuai.waimai.manipulator.runtime.a_2.a();
    }
}
