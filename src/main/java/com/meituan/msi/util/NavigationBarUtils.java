/*
 * Estimates how many pixels the system navigation bar takes on the current device.
 * getSystemNavigationBarHeight goes through three steps: the screen must be tall (API 24+ and a
 * long aspect ratio), getNavigationBarType reads a brand-specific system setting, and the result
 * decides whether to return the bar height, to measure whether the bar is shown, or to return 0.
 * The bar is measured by comparing the full display height with the height the app's resources
 * report, adjusted for a forced gesture setting. The height comes from the platform dimen and is
 * rescaled when the app's density differs from systemDensity. The static fields are computed once
 * when the class loads and are shared by every call.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.msi.log.MsiLog;

public class NavigationBarUtils {

    /**
     * This is the density of the system resources, not the app's. getNavigationBarHeight compares
     * it with the context density to detect an overridden app density, and dpToPx scales with it.
     */
    public static final float systemDensity = Resources.getSystem().getDisplayMetrics().density;
    /**
     * The brand is lower-cased once, so every brand check is a case-insensitive substring match.
     */
    private static final String brand = Build.BRAND.toLowerCase();

    public static int getSystemNavigationBarHeight(@NonNull Context context) {
        // Even though the parameter is marked @NonNull, a null context is logged and returns 0.
        if (context == null) {
            MsiLog.log("SystemInfoUtils getSystemNavigationBarHeight context param is null");
            return 0;
        }
        if (!isTallScreen(context)) {
            return 0;
        }
        // A type of 0 means the bar height always counts. A type of -1 means the bar must be
        // measured first. Any other value, such as 1 from a gesture or hide setting, gives 0.
        int type = getNavigationBarType(context);
        if (type == 0) {
            return getNavigationBarHeight(context);
        } else if (type == -1) {
            if (!hasNavigationBar(context)) {
                return 0;
            }
            return getNavigationBarHeight(context);
        }
        return 0;
    }

    public static boolean hasNavigationBar(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(displayMetrics);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The display's real height includes the bars, while displayMetrics.heightPixels is the
        // app-visible height.
        display.getRealMetrics(metrics);
        int navigationBarHeight = getNavigationBarHeight(context);
        int realHeight = metrics.heightPixels;
        int height = displayMetrics.heightPixels;
        height = adjustNavigationBarHeight(context, realHeight, height, navigationBarHeight);
        return isNavBarShown(realHeight, height, navigationBarHeight);
    }

    // 开启全面屏手势时，若内容高度加上导航栏高度不超过屏幕实际高度，则计入导航栏高度
    private static int adjustNavigationBarHeight(Context context, int realHeight, int height, int navgationBarHeight) {
        // This step only makes the visible height larger, which shrinks the gap that isNavBarShown
        // tests. For example, real 2400, visible 2274 and bar 126 become visible 2400, so the gap
        // is 0 and the bar counts as hidden.
        if ((getForceFsgNavBar(context) != 0) && navgationBarHeight >= 0 && height + navgationBarHeight <= realHeight) {
            return height + navgationBarHeight;
        }
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        int navigationBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize returns pixels at the context's density, which may differ from
            // the system's.
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            float systemDensity2 = context.getResources().getDisplayMetrics().density;
            // 如果系统的density与当前设置的density不相等时，进行缩放操作（转化成等价的高度）
            if (systemDensity != systemDensity2) {
                // The pixels are turned back into dp at the app density and then into pixels at
                // the system density. For example, 132px at density 3.0 gives 44dp, and 44 × 2.75
                // + 0.5 gives 121px.
                result = dpToPx(pxToDp(context, navigationBarHeight));
            } else {
                result = navigationBarHeight;
            }
        }
        return result;
    }

    public static int dpToPx(int dp) {
        // This scales with systemDensity, not with any context's density.
        return (int) (dp * systemDensity + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context mContext, int pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds half up, so 130px at density 3.0 gives 43.8 and
        // becomes 44dp.
        return (int) (pxValue / scale + 0.5);
    }

    public static boolean isXiaomi() {
        // Unlike the other checks, this one reads Build.MANUFACTURER and needs an exact match.
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }

    public static boolean isHuawei() {
        return brand.contains("huawei") || brand.contains("honor");
    }

    public static boolean isVivo() {
        return brand.contains("vivo");
    }

    public static boolean isOppo() {
        return brand.contains("oppo") || brand.contains("realme");
    }

    public static boolean isOnePlus() {
        return brand.contains("oneplus");
    }

    public static boolean isSamsung() {
        return brand.contains("samsung");
    }

    public static boolean isSmartisan() {
        return brand.contains("smartisan");
    }

    public static boolean isNokia() {
        return brand.contains("nokia");
    }

    public static boolean isGoogle() {
        return brand.contains("google");
    }


    public static int getRealScreenHeight(Context context) {
        Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A fresh DisplayMetrics is filled by getRealMetrics, so the height includes the system
        // bars.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    public static int getRealScreenWidth(Context context) {
        Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    public static int getNavigationBarType(Context context) {
        // The first matching brand wins, in this order. One check always returns -1 so the bar is
        // measured, and the last one always returns 0. Unmatched brands also give -1.
        if (isVivo()) {
            return getGestureNavigationEnabled(context);
        } else if (isOppo()) {
            return getHideNavigationBarEnabled(context);
        } else if (isXiaomi()) {
            return -1;
        } else if (isHuawei()) {
            return getNavBarIsMin(context);
        } else if (isOnePlus()) {
            return getNavigationMode(context);
        } else if (isSamsung()) {
            return getNavBarHideBarEnabled(context);
        } else if (isSmartisan()) {
            return getNavBarTriggerMode(context);
        } else if (isNokia()) {
            return getNavBarHideFlag(context);
        } else if (isGoogle()) {
            return 0;
        }
        return -1;
    }

    public static int getGestureNavigationEnabled(Context context) {
        // Each settings reader defaults to 0 when the key is absent, so a missing key is treated
        // as type 0 and the bar height is counted.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
    }

    public static int getHideNavigationBarEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0);
    }

    public static int getForceFsgNavBar(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
    }

    private static int getNavBarIsMin(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
    }

    private static int getNavigationMode(Context context) {
        int navigationMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
        // Mode 2 with on-screen navigation keys enabled maps to 0 so the bar height counts. Every
        // other mode is passed through, and any nonzero mode yields height 0 in
        // getSystemNavigationBarHeight.
        if (navigationMode == 2 && Settings.System.getInt(context.getContentResolver(), "buttons_show_on_screen_navkeys", 0) != 0) {
            return 0;
        } else {
            return navigationMode;
        }
    }

    public static int getNavBarHideBarEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", 0);
    }

    public static int getNavBarTriggerMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_trigger_mode", 0);
    }

    public static int getNavBarHideFlag(Context context) {
        // If either flag is nonzero the bar is reported as hideable (1), otherwise 0.
        boolean notchNavBarIsHidden = Settings.Secure.getInt(context.getContentResolver(), "swipe_up_to_switch_apps_enabled", 0) != 0 || Settings.System.getInt(context.getContentResolver(), "navigation_bar_can_hiden", 0) != 0;
        return notchNavBarIsHidden ? 1 : 0;
    }

    private static boolean isNavBarShown(int realHeight, int height, int navigationBarHeight) {
        // A bar height of 0 or less never counts as shown, even when the two heights are equal.
        if (navigationBarHeight <= 0) {
            return false;
        }
        return (realHeight - height) >= navigationBarHeight;
    }

    private static boolean isTallScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        int smallerBound;
        int largerBound;
        int width = getRealScreenWidth(context);
        int height = getRealScreenHeight(context);
        // Ordering the sides first makes the test independent of rotation.
        if (width < height) {
            smallerBound = width;
            largerBound = height;
        } else {
            smallerBound = height;
            largerBound = width;
        }
        // For example, 1080×2340 gives 2.17, so the screen is tall. 1080×1920 gives 1.78, so it is
        // not, and getSystemNavigationBarHeight returns 0.
        return (largerBound / (float) smallerBound) >= 1.86f;
    }
}
