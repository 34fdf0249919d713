/*
 * Reports a notch height for an activity, but only on API levels 26 and 27. When the window has
 * FLAG_FULLSCREEN and a manufacturer-specific reflective check finds a notch, it returns the
 * system status bar height in pixels; otherwise it returns 0. The lowercased manufacturer string
 * decides which check runs. Each check and the height lookup turn failures into false or 0, so
 * callers get 0 rather than an exception.
 */
package com.sankuai.common.utils.permissionner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 通过反射判断小米、vivo 手机是否为刘海屏，仅在 Android 8.0/8.1 全屏时返回状态栏高度作为刘海高度
 */
public class NotchScreenUtils {

    /**
     * 全屏且有刘海时返回状态栏高度，否则返回 0
     */
    public static int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Outside API 26 and 27 the method returns 0 without inspecting the window at all.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27) {
            try {
                int flags = activity.getWindow().getAttributes().flags;
                // The fullscreen test comes first, so && short-circuits and the reflective notch
                // check is skipped for non-fullscreen windows.
                return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        == WindowManager.LayoutParams.FLAG_FULLSCREEN && hasNotch(activity) ? getStatusBarHeight(activity) : 0;
            } catch (Throwable e) {
                return 0;
            }

        }
        return 0;
    }


    private static boolean hasNotch(@NonNull Context context) {
        // Lowercasing makes the match case-insensitive; any other manufacturer is treated as
        // having no notch.
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                return isMiuiNotch(context);
            case "vivo":
                return isVivoNotch(context);
            default:
                return false;
        }
    }

    private static boolean isMiuiNotch(@NonNull Context context) {
        try {
            Class sysClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = sysClass.getMethod("getInt", String.class, Integer.TYPE);
            // Reads the property through the hidden SystemProperties.getInt with a default of 0,
            // so a missing property yields false and only the value 1 counts as a notch.
            return (int) method.invoke(sysClass, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean isVivoNotch(@NonNull Context context) {
        try {
            Class systemPros = context.getClassLoader().loadClass("android.util.FtFeature");
            if (systemPros != null) {
                Method method = systemPros.getMethod("isFeatureSupport", int.class);
                // isFeatureSupport is called as a static method, so the class object passed as
                // receiver is ignored; a missing class or method ends in the catch and gives
                // false.
                return (boolean) method.invoke(systemPros, 0x00000020);
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    private static int getStatusBarHeight(@NonNull Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, which leaves the height at 0.
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

}
