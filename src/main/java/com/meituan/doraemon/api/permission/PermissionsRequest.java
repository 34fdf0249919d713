/*
 * Bundles one permission request: the calling Activity, the permissions to ask for, a business ID,
 * a method tag and the callback that receives the outcome.
 */
package com.meituan.doraemon.api.permission;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PermissionsRequest {
    /**
     * 发起权限申请的Activity
     */
    public WeakReference<Activity> activityReference;
    /**
     * 需要申请的权限组
     */
    public String[] permissions;
    /**
     * 业务ID
     */
    public String businessId;
    /**
     * 需要执行的方法标识
     */
    public String method;
    /**
     * 申请权限回调
     */
    public IPermissionCallback callback;

    /**
     * Only the Activity is wrapped, in a WeakReference, so this holder does not keep it alive; the
     * other arguments are stored as passed.
     */
    public PermissionsRequest(Activity activity, String method, String[] permissions, String businessId, IPermissionCallback callback) {
        this.activityReference = new WeakReference<>(activity);
        this.permissions = permissions;
        this.method = method;
        this.businessId = businessId;
        this.callback = callback;
    }
}
