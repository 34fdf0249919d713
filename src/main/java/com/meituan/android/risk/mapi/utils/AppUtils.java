/*
 * Reads the host app's version name and package name from a Context, returning "" for a null
 * context.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 获取app版本号
     *
     * @param context context
     * @return 应用的版本名称
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        String packageName = "";
        try {
            // Flag 0 requests no extra package details. If the lookup throws, the stack trace is
            // printed and "" is returned.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 版本名
            packageName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * 获取包名
     *
     * @param context context
     * @return 应用包名
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
}
