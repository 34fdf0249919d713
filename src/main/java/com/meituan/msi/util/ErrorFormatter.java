package com.meituan.msi.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.msi.log.MsiLog;

/**
 * 错误日志格式
 */
public class ErrorFormatter {

    public static String format(String apiName) {
        return "api " + apiName + " failed";
    }

    public static String format(String apiName, Throwable throwable) {
        return "api " + apiName + " failed: " + MsiLog.getStackTraceString(throwable);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
