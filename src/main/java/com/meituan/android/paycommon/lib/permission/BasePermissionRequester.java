/*
 * Runs one runtime permission request for a host activity and reports the outcome to a Callback2.
 * start must come first: it stores the activity and registers this object with it, so the system's
 * result can come back through onRequestPermissionsResult. It then either reports an immediate
 * grant or asks the system. Subclasses supply the permission name and request code, and
 * PermissionUtils does the actual checking and requesting. permissionGranted holds the latest
 * known state.
 */
package com.meituan.android.paycommon.lib.permission;

import android.app.Activity;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePermissionRequester implements PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by start, and requestPermission reads it, so requestPermission relies on start
     * having run first.
     */
    protected Activity activity;
    protected Callback2 callback;
    protected boolean permissionGranted;
    protected boolean rationaleShown;

    public BasePermissionRequester(Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "7061b59e9a1ac95ebfa2dfedb477c221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "7061b59e9a1ac95ebfa2dfedb477c221");
            return;
        }
        this.permissionGranted = false;
        this.rationaleShown = false;
        this.callback = callback;
    }

    public void start(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "11308db3bf48b9b152f5aa28094cad40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "11308db3bf48b9b152f5aa28094cad40");
            return;
        }
        this.activity = activity;
        // Registration happens before the check, so the object is already in place when a later
        // system result is delivered.
        registerInterface();
        this.permissionGranted = hasPermission(activity);
        if (!this.permissionGranted) {
            requestPermission();
        } else {
            onPermissionGranted();
        }
    }

    private void registerInterface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be4865d68b3a480da4ab857e8e5d9e4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be4865d68b3a480da4ab857e8e5d9e4f");
            return;
        }
        Activity activity = this.activity;
        // Only a PayBaseActivity gets this object as its permission interface. For any other
        // activity the exception is thrown and caught at once, only printing a stack trace. start
        // then still goes on to check and request, with nothing here routing the result back.
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).setPayPermissionInterface(this);
            return;
        }
        try {
            throw new Exception("activity must extends PayBaseActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasPermission(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "14c3d3f3af8661774617d76f1498a055", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "14c3d3f3af8661774617d76f1498a055")).booleanValue();
        }
        return PermissionUtils.hasPermission(activity, getPermissionName());
    }

    public void onPermissionGranted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21946b90f06cad39766838a248e67dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21946b90f06cad39766838a248e67dd4");
            return;
        }
        // The grant is recorded even when no callback was given.
        this.permissionGranted = true;
        Callback2 callback = this.callback;
        if (callback != null) {
            callback.onGranted();
        }
    }

    public void requestPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f4387f4bc7c98b419ea432678d4afdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f4387f4bc7c98b419ea432678d4afdd");
        } else {
            // The request is asynchronous, and its answer is expected through
            // onRequestPermissionsResult with getRequestCode's value.
            PermissionUtils.requestPermissions(this.activity, getPermissionName(), getRequestCode());
        }
    }

    public abstract String getPermissionName();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResult) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissionNames, grantResult}, this, changeQuickRedirect, false, "30734593176f0b1c7627ae60c35576b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissionNames, grantResult}, this, changeQuickRedirect, false, "30734593176f0b1c7627ae60c35576b5");
        } else if (PermissionUtils.isAllGranted(grantResult)) {
            this.permissionGranted = true;
            onPermissionGranted();
        } else {
            Callback2 callback = this.callback;
            if (callback != null) {
                callback.onDenied();
            }
        }
    }

    /**
     * Receives the outcome: onGranted after an immediate or later grant, and onDenied when the
     * result array is empty or has any entry that is not granted.
     */
    public interface Callback2 {
        void onDenied();

        void onGranted();
    }
}
