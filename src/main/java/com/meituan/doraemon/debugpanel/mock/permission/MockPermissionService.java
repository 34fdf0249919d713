/*
 * Simulates denied permissions for debugging: a caller stores a list of permission names, and an
 * extra permission manager is added by reflection to the activity's permission manager list so
 * that permission requests and checks consult that list. mockPermissionsNonGranted must run first,
 * with an activity that MCPermissionManager already tracks; it builds and installs the manager,
 * and later calls only swap the shared list. The installed manager rereads the list through
 * checkNonGrantedPermissions on every call, so destroy clears the list and the manager stays in
 * place but grants everything.
 */
package com.meituan.doraemon.debugpanel.mock.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.permission.APIPermissionsManager;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.IPermissionManager;
import com.meituan.doraemon.api.permission.MCPermissionManager;
import com.meituan.doraemon.api.permission.MCPermissionTransfer;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;
import java.util.WeakHashMap;

public class MockPermissionService implements IMockService {

    /**
     * When PatchProxy.isSupport finds a patch registered here, each method returns
     * PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written by the setter and destroy and read inside the manager's callbacks; volatile so a new
     * list, or the null from destroy, is seen by whichever thread runs the next check.
     */
    private volatile List<String> nonGrantedPermissions;
    /**
     * Set back to null when installation fails, so it stays non-null only after a successful
     * install.
     */
    private volatile IPermissionManager mockPermissionManager;

    public boolean mockPermissionsNonGranted(Activity activity, List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, permissions}, this, changeQuickRedirect, false, "5cef30a54f627c00b482c0f02b3a5d94", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, permissions}, this, changeQuickRedirect, false, "5cef30a54f627c00b482c0f02b3a5d94");
        }
        // A null activity returns false before the list is stored.
        if (activity == null) {
            MockLog.e("页面不存在");
            return false;
        }
        // Stored before installation, so a failed install still leaves this list in place.
        nonGrantedPermissions = permissions;
        // Once a manager exists, this call only replaces the list and installs nothing for the
        // activity passed in.
        if (mockPermissionManager == null) {
            // With no manager yet, a null or empty list installs nothing and the method still
            // returns true.
            if (permissions != null && permissions.size() > 0) {
                mockPermissionManager = new IPermissionManager() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void requestAPIPermissons(Activity activity, String jsapiName, String[] permissions, String callbackName, @NonNull IPermissionCallback callback) {
                        if (PatchProxy.isSupport(new Object[]{activity, jsapiName, permissions, callbackName, callback}, this, changeQuickRedirect, false, "b8847255ca2d29a1daab826a99b56f86", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{activity, jsapiName, permissions, callbackName, callback}, this, changeQuickRedirect, false, "b8847255ca2d29a1daab826a99b56f86");
                            return;
                        }
                        // Denies with code 5001 and ErrorCodeMsg's text when any requested name
                        // maps to a stored permission; otherwise grants under the jsapiName.
                        if (checkNonGrantedPermissions(permissions)) {
                            callback.onDenied(5001, ErrorCodeMsg.getMsg(5001));
                        } else {
                            callback.onGranted(jsapiName);
                        }
                    }

                    @Override
                    public int checkPermission(Context context, List<String> permissions, String permissionGroup) {
                        if (PatchProxy.isSupport(new Object[]{context, permissions, permissionGroup}, this, changeQuickRedirect, false, "a93885168e07e4bcdee3ba20172f6356", 4611686018427387904L)) {
                            return (int) PatchProxy.accessDispatch(new Object[]{context, permissions, permissionGroup}, this, changeQuickRedirect, false, "a93885168e07e4bcdee3ba20172f6356");
                        }
                        // 0: denied, 1: granted
                        if (permissions != null && permissions.size() > 0) {
                            // permissionGroup plays no part; the list is copied into an array to
                            // reuse the shared check.
                            return checkNonGrantedPermissions(permissions.toArray(new String[permissions.size()])) ? 0 : 1;
                        }
                        return 1;
                    }

                    @Override
                    public void onDestory() {

                    }
                };
                if (!addMockPermissionManager(activity)) {
                    // Clearing the field makes the next call with a non-empty list build and try
                    // to install a new manager.
                    mockPermissionManager = null;
                    return false;
                }
            }
        }
        // True means the list was stored. False means a needed install failed, so a later call
        // will try to install again.
        return true;
    }

    public boolean checkNonGrantedPermissions(String[] permissions) {
        if (PatchProxy.isSupport(new Object[]{permissions}, this, changeQuickRedirect, false, "6c213f2a78babbfe07f0e6a4c36ca0df", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions}, this, changeQuickRedirect, false, "6c213f2a78babbfe07f0e6a4c36ca0df");
        }
        // No stored list or no requested names means nothing is denied.
        if (nonGrantedPermissions == null || nonGrantedPermissions.size() == 0 || permissions == null || permissions.length == 0) {
            return false;
        }

        for (String nonGrantedPermission : nonGrantedPermissions) {
            // Each stored name is expanded into system permission names: if one stored name maps
            // to [A, B], a request for [C, B] returns true on B, and a request for [C] returns
            // false.
            List<String> systemPermissions = MCPermissionTransfer.getSystemPermissionInfo(nonGrantedPermission);
            if (systemPermissions != null && systemPermissions.size() > 0) {
                for (String permission : permissions) {
                    if (systemPermissions.contains(permission)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean addMockPermissionManager(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6cb03f3d891d4955cdf428b31c729920", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6cb03f3d891d4955cdf428b31c729920");
        }
        try {
            // Reads the private field "permissionMap" of the MCPermissionManager singleton; if the
            // field is renamed, NoSuchFieldException is caught below and the install fails.
            Field permissionMapField = MCPermissionManager.class.getDeclaredField("permissionMap");
            permissionMapField.setAccessible(true);
            WeakHashMap<Activity, APIPermissionsManager> permissionMap = (WeakHashMap<Activity, APIPermissionsManager>) permissionMapField.get(MCPermissionManager.instance());
            // The map is keyed by activity, so an activity that has not been registered there has
            // no entry and cannot receive the manager.
            APIPermissionsManager apiPermissionsManager = permissionMap.get(activity);
            if (apiPermissionsManager == null) {
                MockLog.e("PermissionManager没有初始化");
                return false;
            }
            // A second reflective read, this time of the "permissionManagers" list held by this
            // activity's APIPermissionsManager.
            Field permissionManagersField = APIPermissionsManager.class.getDeclaredField("permissionManagers");
            permissionManagersField.setAccessible(true);
            List<IPermissionManager> mPermissionManagerList = (List<IPermissionManager>) permissionManagersField.get(apiPermissionsManager);
            if (mPermissionManagerList == null) {
                MockLog.e("内部的permissionManagerList没有初始化");
                return false;
            }
            // Appends to the end of the existing list without removing earlier entries.
            mPermissionManagerList.add(mockPermissionManager);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            MockLog.e(e);
            return false;
        }
    }

    @Override
    public void destroy() {
        // Clearing the list is enough: checkNonGrantedPermissions then returns false, so the
        // still-installed manager grants every request and check.
        nonGrantedPermissions = null;
    }

    @Override
    public String getName() {
        return "MockPermissionService";
    }
}
