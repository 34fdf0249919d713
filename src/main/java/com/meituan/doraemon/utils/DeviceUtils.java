/*
 * Computes the height of the on-screen navigation bar in density-independent units, returning 0
 * when the bar is judged hidden. It reads the bar's pixel height from the framework dimen
 * "navigation_bar_height". It then reads screen and window metrics from React Native's
 * DisplayMetricsHolder. The window height is raised by the bar height when the global
 * "force_fsg_nav_bar" setting is non-zero. The bar counts as shown only when the screen exceeds
 * the adjusted window height by at least the bar height.
 */
package com.meituan.doraemon.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtils {

    /**
     * Tag passed to every MCLog.codeLog call in this class.
     */
    private static final String TAG = "Doraemon-DeviceUtils";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取虚拟按键的高度
     *
     * @param context 上下文
     * @return 虚拟按键的高度
     */
    public static double getSoftMenuBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b8b7fe691df66cef59b04a42b3538997", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b8b7fe691df66cef59b04a42b3538997")).doubleValue();
        }
        double ret = 0.0;

        // Example: with a bar of 126 px, screen 2340 px, window 2214 px, setting off and density
        // 3.0, the gap 126 ≥ 126, so the result is 126 / 3.0 = 42.0.
        int navigationBarHeight = getNavigationBarHeight(context);
        DisplayMetrics windowDisplayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
        int windowPhysicalHeight = getRealWindowHeightPixels(context, screenDisplayMetrics.heightPixels, windowDisplayMetrics.heightPixels, navigationBarHeight);

        //只有虚拟按键显示的时候才返回其高度
        if (isNavigationBarExist(screenDisplayMetrics.heightPixels, windowPhysicalHeight, navigationBarHeight)) {
            // The int divided by the float density yields a fractional result, converting pixels
            // to density-independent units.
            ret = navigationBarHeight / screenDisplayMetrics.density;
        }

        return ret;
    }

    // 获取虚拟按键的高度
    private static int getNavigationBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "db26daabf4355d6b94535a103dff99ec", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "db26daabf4355d6b94535a103dff99ec")).intValue();
        }
        // A null context, a missing dimen (id 0) or any thrown error all yield 0, which later
        // makes isNavigationBarExist return false.
        try {
            if (context == null) {
                return 0;
            }
            Resources resources = context.getResources();
            int navHeightResId = resources.getIdentifier("navigation_bar_height", "dimen",
                    "android");
            return navHeightResId > 0 ? context.getResources().getDimensionPixelSize(navHeightResId) : 0;
        } catch (Throwable e) {
            MCLog.codeLog(TAG, e);
        }
        return 0;
    }

    //获取绘图窗口高度，用于判断虚拟按键有没有显示
    private static int getRealWindowHeightPixels(Context context, int screenHeight, int windowHeight, int navigationBarHeight) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(screenHeight), new Integer(windowHeight), new Integer(navigationBarHeight)}, null, changeQuickRedirect, true, "9fd3051daa83fe0687a2c13951924785", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(screenHeight), new Integer(windowHeight), new Integer(navigationBarHeight)}, null, changeQuickRedirect, true, "9fd3051daa83fe0687a2c13951924785")).intValue();
        }
        try {
            // When the setting is non-zero, the bar height is added only if the sum still fits the
            // screen. Example: screen 2340, window 2214, bar 126 gives window 2340, a gap of 0,
            // and the bar counts as hidden. A missing setting reads as 0, leaving the window
            // height unchanged.
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar",
                    0) != 0 && navigationBarHeight >= 0) {
                windowHeight = windowHeight + navigationBarHeight <= screenHeight ? windowHeight + navigationBarHeight : windowHeight;
            }
        } catch (Throwable e) {
            MCLog.codeLog(TAG, e);
            // On any error, such as a null context, the window height passes through unadjusted.
            return windowHeight;
        }

        return windowHeight;
    }

    //判断虚拟按键有没有显示
    private static boolean isNavigationBarExist(int screenHeight, int windowHeight, int navigationBarHeight) {
        if (PatchProxy.isSupport(new Object[]{screenHeight, new Integer(windowHeight), new Integer(navigationBarHeight)}, null, changeQuickRedirect, true, "57abdec99fa908454d8db7c9c8544ed6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{screenHeight, new Integer(windowHeight), new Integer(navigationBarHeight)}, null, changeQuickRedirect, true, "57abdec99fa908454d8db7c9c8544ed6")).booleanValue();
        }
        // A non-positive bar height means no bar to report, so the caller keeps 0.0.
        if (navigationBarHeight <= 0) {
            return false;
        }
        return screenHeight - windowHeight >= navigationBarHeight;
    }

}
