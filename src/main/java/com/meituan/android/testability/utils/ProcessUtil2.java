/*
 * Finds the current process name and caches the first non-empty result in a static field. Android
 * P and later use Application.getProcessName; when that gives nothing, the hidden
 * ActivityThread.currentProcessName method is called by reflection.
 */
package com.meituan.android.testability.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 进程名称获取类
 */
public class ProcessUtil2 {

    private static String cachedProcessName;

    /**
     * When both lookups give null or empty, nothing useful is cached and the next call runs both
     * again. The last two returns give the same value.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 若Android版本不低于Pie，直接使用Api
        cachedProcessName = getProcessNameFromApi();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // 反射兼容其他旧版本
        cachedProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        return cachedProcessName;
    }

    public static String getProcessNameFromApi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return null;
    }

    public static String getProcessNameByReflection() {
        String processName = null;

        try {
            // The class is loaded without initializing it, through the framework class loader. The
            // method is static, so invoke gets a null receiver.
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClazz.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            Object object = method.invoke(null, new Object[0]);
            if (object instanceof String) {
                processName = (String) object;
            }
        } catch (Throwable e) {
            TestabilityLog.logError("ProcessUtil", e.toString());
            e.printStackTrace();
        }
        return processName;
    }
}
