/*
 * Permission module registered as "PermissionModule" for an app engine: it holds a permission
 * store and checker, counts denied requests that include a location scope, and turns the resulting
 * code into a denial message. recordDenial's return value is meant to be passed to getDenyMessage.
 * Permission results are forwarded to one static listener shared by every instance.
 */
package com.meituan.msc.modules.api.msi.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.common.utils.LocationUtils2;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ModuleName(name = "PermissionModule")
public class MsiPermissionModule extends ModuleBase {
    /**
     * With the default of 3, the first three location denials return 0 and the fourth and later
     * return 1.
     */
    private static int DEFAULT_DENY_LIMIT = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public PermissionStore store;
    private int denyCount;
    private int denyLimit;
    public PermissionChecker2 checker;
    /**
     * Static, so one listener serves all module instances.
     */
    private static PermissionResultListener resultListener;

    public MsiPermissionModule(AppEngine appEngine) {
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports a redirect for this constructor, it dispatches there and
        // returns early, leaving store, denyLimit and checker unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3390111919602f3d31d320051382f96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3390111919602f3d31d320051382f96");
            return;
        }
        this.store = new PermissionStore();
        this.denyLimit = DEFAULT_DENY_LIMIT;
        // The checker receives this module, so it is built after store and denyLimit are set.
        this.checker = new PermissionChecker2(appEngine, this);
    }

    public PermissionChecker2 getPermissionChecker() {
        return this.checker;
    }

    public int recordDenial(String[] strArr) {
        Object[] objArr = {strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e01638d00401856ef58bd3d91496ba0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e01638d00401856ef58bd3d91496ba0")).intValue();
        }
        // Requests without a location scope leave denyCount unchanged and always yield 0.
        if (!LocationUtils2.containsLocateScope(strArr)) {
            return 0;
        }
        // denyCount only grows here and is kept per module instance.
        int i2 = this.denyCount + 1;
        this.denyCount = i2;
        if (i2 > this.denyLimit) {
            return 1;
        }
        return 0;
    }

    public String getDenyMessage(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "207e6b82464f409a173d7eda57c32646", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "207e6b82464f409a173d7eda57c32646");
        }
        // Only code 1 names the limit; any other code gives the plain "auth denied " text,
        // trailing space included.
        return i2 == 1 ? "auth denied system permission has been denied more than " + this.denyLimit + " times" : "auth denied ";
    }

    public boolean handlePermissionResult(Activity activity, String[] strArr, String str) {
        Object[] objArr = {activity, strArr, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f01c5a02c66ee6f364abf15c0892b3b8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f01c5a02c66ee6f364abf15c0892b3b8")).booleanValue();
        }
        PermissionResultListener permissionResultListener = resultListener;
        // With no listener set, the result is reported as false.
        if (permissionResultListener != null) {
            return permissionResultListener.onPermissionResult(activity, strArr, str);
        }
        return false;
    }

    /**
     * Exposes the same PermissionStore instance under the msi IPermissionStore type.
     */
    public com.meituan.msi.privacy.permission.IPermissionStore getMsiPermissionChecker() {
        return this.store;
    }

    public interface PermissionResultListener {
        /**
         * Its boolean is returned unchanged by handlePermissionResult.
         */
        boolean onPermissionResult(@NonNull Activity activity, @NonNull String[] strArr, String str);
    }
}
