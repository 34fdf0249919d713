package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

/**
 * What the request machinery (handlers, the result fragment) calls back on the guard.
 */
public interface PermissionGuardApi extends ShellPermission {

    void notifyResult(String tag, String permission, PermissionResultCallback callback, int result, int oppoCheck);

    void dispatchActivityResult(Activity activity, String permission, String tag, PermissionResultCallback callback, int requestCode, int result);

    void startPermissionResult(ActivityPermissionHandler handler, Activity activity, PermissionRequest2 request);

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode);

    void requestPermissionsFromFragment(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode);

    void onFragmentPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);

    void onFragmentPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults);
}
