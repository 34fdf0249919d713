/*
 * Contract for an object that owns a permission request code and receives the system's result for
 * it.
 */
package com.meituan.android.paycommon.lib.permission;

public interface PermissionCallback {
    int getRequestCode();

    void onRequestPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults);
}
