/*
 * Reports whether the app holds runtime permissions, as a map from each permission name to the
 * text "true" or "false". A non-empty name checks just that one permission. A null or empty name
 * checks every non-empty permission the app's own package requests. Each path needs the context
 * from Holmes.getContext() and throws RuntimeException when that context, the package info or the
 * requested list is missing.
 */
package com.meituan.android.common.holmes.scanner;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.util.HashMap;
import java.util.Map;

public class PermissionScanner {

    public static Map<String, String> getPermissionInfo(String permissionName) {
        if (Holmes.getContext() == null) {
            throw new RuntimeException("context is null");
        }

        Map<String, String> result = new HashMap<>();
        // A given name is checked as passed, without looking at the package's requested list.
        if (!TextUtils.isEmpty(permissionName)) {
            int res = ContextCompat.checkSelfPermission(Holmes.getContext(), permissionName);
            result.put(permissionName, String.valueOf(res == PackageManager.PERMISSION_GRANTED));
        } else {
            PackageInfo packageInfo = null;
            PackageManager pm = Holmes.getContext().getPackageManager();
            try {
                // NameNotFoundException is swallowed here so that the null check below turns it
                // into a RuntimeException instead.
                packageInfo = pm.getPackageInfo(Holmes.getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (packageInfo == null) {
                throw new RuntimeException("PackageInfo is null");
            }
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                throw new RuntimeException("no permissions");
            }
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(permission)) {
                    int res = ContextCompat.checkSelfPermission(Holmes.getContext(), permission);
                    result.put(permission, String.valueOf(res == PackageManager.PERMISSION_GRANTED));
                }
            }
        }
        return result;
    }
}
