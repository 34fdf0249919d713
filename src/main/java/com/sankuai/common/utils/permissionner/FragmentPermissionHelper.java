package com.sankuai.common.utils.permissionner;

import android.os.Build;

/**
 * 通过 Fragment 向系统申请权限；系统把结果交回给这个 Fragment 自己的 onRequestPermissionsResult。
 */
public class FragmentPermissionHelper {

    public static void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        if (fragment == null || permissions == null || permissions.length == 0) {
            return;
        }
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        if (fragment == null || permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < 23) {
            return;
        }
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 系统的申请结果已经回到 Fragment，这里不再转发。
     */
    public static void onRequestPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onRequestPermissionsResult(android.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
    }
}
