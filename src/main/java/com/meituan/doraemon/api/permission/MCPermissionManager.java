/*
 * Process-wide singleton that keeps one APIPermissionsManager per Activity and routes permission
 * requests and system permission results to it. An activity is registered before it makes
 * requests. Unregistering removes the entry and tears its manager down. The map is a WeakHashMap,
 * so an entry can also disappear once its Activity is no longer strongly reachable. Requests are
 * denied with code 5003 when there is no activity or nothing to check, and with 5005 when the
 * activity has no registered manager. The mini-app open checks grant at once.
 */
package com.meituan.doraemon.api.permission;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;

public final class MCPermissionManager {
    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Permission map.
     */
    private WeakHashMap<Activity, APIPermissionsManager> permissionMap;

    /**
     * Private, so the only instance is the one created by SingletonInstance.
     */
    private MCPermissionManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "205a6407b7f558838eb347e621d45b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "205a6407b7f558838eb347e621d45b6c");
            return;
        }
        // Keys are held weakly, so a leaked registration does not keep an Activity alive.
        this.permissionMap = new WeakHashMap<>(2);
    }

    /**
     * Instance mc permission manager.
     *
     * @return the mc permission manager
     */
    public static MCPermissionManager instance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "8bcfa7d3fccb3bbb5886ac19aa119f87", 4611686018427387904L)) {
            return (MCPermissionManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "8bcfa7d3fccb3bbb5886ac19aa119f87");
        }
        // The holder class is initialized on first access to SingletonInstance, which creates the
        // instance exactly once without explicit locking.
        return MCPermissionManager.SingletonInstance.instance;
    }

    /**
     * Register.
     *
     * @param activity the activity
     * @param manager  the manager
     */
    @UiThread
    public void register(Activity activity, @NonNull APIPermissionsManager manager) {
        if (PatchProxy.isSupport(new Object[]{activity, manager}, this, changeQuickRedirect, false, "b48cf6fb5a7ba1b05ba30af405960c10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, manager}, this, changeQuickRedirect, false, "b48cf6fb5a7ba1b05ba30af405960c10");
            return;
        }
        // A null activity is ignored, so the map never holds a null key.
        if (null == activity) {
            return;
        }
        // Re-registering with a different manager tears the old one down; re-registering the same
        // manager just puts it back unchanged.
        APIPermissionsManager m = this.permissionMap.remove(activity);
        if (m != null && m != manager) {
            m.onDestory();
        }
        this.permissionMap.put(activity, manager);
    }

    /**
     * Whether the activity is already registered.
     *
     * @param activity the activity
     * @return true if registered
     */
    @UiThread
    public boolean alreadyRegister(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "30c103add2372cde83453283e5046c63", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "30c103add2372cde83453283e5046c63")).booleanValue();
        }
        // WeakHashMap compares keys with equals, which for an Activity is identity unless a
        // subclass overrides it.
        return this.permissionMap.containsKey(activity);
    }


    /**
     * Unregister.
     *
     * @param activity the activity
     */
    @UiThread
    public void unregister(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d76636316e105e7c918ca229cb51b9aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d76636316e105e7c918ca229cb51b9aa");
            return;
        }
        // A null activity is ignored, since register never stores one.
        if (activity == null) {
            return;
        }
        // Removing before teardown means the destroyed manager can no longer be reached through
        // this map.
        APIPermissionsManager permissionsManager = this.permissionMap.remove(activity);
        if (null != permissionsManager) {
            permissionsManager.onDestory();
        }
    }

    /**
     * Request api permissions.
     *
     * @param activity
     * @param method           the method
     * @param permissions      the permissions
     * @param requestNativeApi  the inner api that request permission
     * @param callback         the callback     
     */
    @UiThread
    public void requestAPIPermissons(Activity activity, String method, String[] permissions, String requestNativeApi, @NonNull IPermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, method, permissions, requestNativeApi, callback}, this, changeQuickRedirect, false, "86718667534e1a8bf93c8d422308a8f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, method, permissions, requestNativeApi, callback}, this, changeQuickRedirect, false, "86718667534e1a8bf93c8d422308a8f9");
            return;
        }
        // Denies when the activity is null, or when both the method is empty and the permission
        // list is null or empty. Example: method "" with permissions {} is denied with 5003, while
        // method "" with {"camera"} passes on.
        if (activity == null || (TextUtils.isEmpty(method) && (permissions == null || permissions.length == 0))) {
            callback.onDenied(5003, ErrorCodeMsg.getMsg(5003));
            return;
        }
        // No manager means the activity was never registered, was unregistered, or its entry was
        // dropped from the weak map.
        APIPermissionsManager permissionsManager = this.permissionMap.get(activity);
        if (null != permissionsManager) {
            permissionsManager.requestAPIPermissons(activity, method, permissions, requestNativeApi, callback);
        } else {
            // Only the first permission is logged, or null when there are none.
            MCLog.codeLog("MCPermissionManager", "Activity已经被释放了，找不到Manager: methodName: " + method + " permissions[0]:" + ((permissions != null && permissions.length > 0) ? permissions[0] : null));
            callback.onDenied(5005, ErrorCodeMsg.getMsg(5005));
        }
    }

    /**
     * On request system permissions result.
     *
     * @param activity     the activity
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    public void onRequestSystemPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "280b7e53c2063c597e7f96b63d3925c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "280b7e53c2063c597e7f96b63d3925c6");
            return;
        }
        // Results for an activity with no registered manager are dropped silently.
        APIPermissionsManager permissionsManager = this.permissionMap.get(activity);
        if (null != permissionsManager) {
            permissionsManager.onRequestSystemPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Check open mini app package permssion.
     *
     * @param packageName the package name
     * @param callback    the callback
     */
    public void checkOpenMiniAppPackagePermssion(@NonNull String packageName, @NonNull IPermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{packageName, callback}, this, changeQuickRedirect, false, "7bba4e048d1e2c96ffa47c56c4286ccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packageName, callback}, this, changeQuickRedirect, false, "7bba4e048d1e2c96ffa47c56c4286ccd");
            return;
        }
        // Grants at once and passes back the package name; no check is made.
        callback.onGranted(packageName);
    }

    /**
     * Check open mini app page permssion.
     *
     * @param appId    the app id
     * @param pagePath the page path
     * @param callback the callback
     */
    public void checkOpenMiniAppPagePermssion(@NonNull String appId, @NonNull String pagePath, @NonNull IPermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{appId, pagePath, callback}, this, changeQuickRedirect, false, "64b0ddf68cf6c578dc7901b464757f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId, pagePath, callback}, this, changeQuickRedirect, false, "64b0ddf68cf6c578dc7901b464757f08");
            return;
        }
        // Grants at once and passes back pagePath; appId plays no part.
        callback.onGranted(pagePath);
    }

    /**
     * The type Single instance.
     */
    public static class SingletonInstance {
        /**
         * The constant changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonInstance is first loaded, which instance() triggers.
         */
        private static final MCPermissionManager instance = new MCPermissionManager();
    }
}
