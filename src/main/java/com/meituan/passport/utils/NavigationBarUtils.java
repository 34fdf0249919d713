/*
 * Estimates the on-screen navigation bar height by comparing the full display height, the app
 * window height and the system's reserved bar dimension. initMetrics fills two static metric
 * snapshots on first use, and every later call reuses them without refreshing. getNavBarHeight
 * runs the chain: cached metrics, the resource height, an adjustment driven by a global setting,
 * then hasNavBar, which decides between the resource height and 0. getRealScreenHeight returns the
 * cached full display height.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    /**
     * Copy of the context's resource display metrics, taken once on first initialisation.
     */
    private static DisplayMetrics windowMetrics;
    /**
     * Full display size; it starts as a copy of windowMetrics, so if the reflective lookup fails
     * its height equals the window height.
     */
    private static DisplayMetrics realMetrics;
    /**
     * Set only after both metric fields are assigned, so a second call skips all work.
     */
    private static boolean initialized;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static void initMetrics(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "dfdc293bfda780450be8ff4ae1525ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "dfdc293bfda780450be8ff4ae1525ab2");
            return;
        }
        if (!initialized) {
            windowMetrics = new DisplayMetrics();
            windowMetrics.setTo(context.getResources().getDisplayMetrics());
            // Copying windowMetrics first keeps density and other fields, so only the pixel size
            // is overwritten below.
            DisplayMetrics dm = new DisplayMetrics();
            dm.setTo(windowMetrics);
            Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getRealMetrics(dm);
            } else {
                try {
                    // Below API 17 there is no getRealMetrics, so the raw display size is read
                    // through these methods by reflection; any failure is reported and dm keeps
                    // the window size.
                    Method getRawHeight = Display.class.getMethod("getRawHeight");
                    Method getRawWidth = Display.class.getMethod("getRawWidth");
                    int widthPixels = (int) getRawWidth.invoke(d);
                    dm.widthPixels = widthPixels;
                    int heightPixels = (int) getRawHeight.invoke(d);
                    dm.heightPixels = heightPixels;
                } catch (Exception e) {
                    ErrorReporter2.report(e);
                }
            }
            realMetrics = dm;
            initialized = true;
        }
    }

    // 只是获取了系统预留的navigation_bar_height高度。
    private static int getNavBarResHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d02431dcc32b9aa3548683598e3ff484", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d02431dcc32b9aa3548683598e3ff484");
        }
        // The resource lookup returns 0 when the dimen is absent, leaving the height 0.
        if(context == null) return 0;
        int realHeight = 0;
        try{
            final String navBarHeightResName = "navigation_bar_height";
            final Resources res = context.getResources();
            final int resourceId = res.getIdentifier(navBarHeightResName, "dimen", "android");
            if (resourceId > 0) {
                realHeight = res.getDimensionPixelSize(resourceId);
            }
        }catch (Throwable e){
            ErrorReporter2.report(e);
        }
        return realHeight;
    }

    /**
     * When the global force_fsg_nav_bar setting is nonzero, the window is treated as if it also
     * covered the bar, but only if that sum fits in the real height. For example, real 2340,
     * window 2200 and bar 132 give 2332.
     */
    private static int adjustNavBarHeight(Context context, int realHeight, int normalWindowHeight, int navResHeight) {
        if (PatchProxy.isSupport(new Object[]{context, realHeight, normalWindowHeight, navResHeight}, null, changeQuickRedirect, true, "ebf366e58c965dd4863e9d21b3f975dc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, realHeight, normalWindowHeight, navResHeight}, null, changeQuickRedirect, true, "ebf366e58c965dd4863e9d21b3f975dc");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            try{
                int force = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
                if (force != 0 && navResHeight >= 0 && (normalWindowHeight + navResHeight <= realHeight)) {
                    return normalWindowHeight + navResHeight;
                }
            }catch (Throwable e){
                ErrorReporter2.report(e);
            }
        }
        // With the setting off, unreadable, or on API below 17, the window height passes through
        // unchanged.
        return normalWindowHeight;
    }

    public static int getRealScreenHeight(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bc36bd528fc32796be4ca3127e3652bc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bc36bd528fc32796be4ca3127e3652bc");
        }
        initMetrics(context);
        // Value comes from the first initialisation and does not track later rotation or resizing.
        return realMetrics.heightPixels;
    }

    public static int getNavBarHeight(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "058f060ee46e2aee46db86c5070f096d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "058f060ee46e2aee46db86c5070f096d");
        }
        if(context == null) return 0;
        initMetrics(context);
        int navResHeight = getNavBarResHeight(context);
        // Feeding the adjusted height into hasNavBar makes the forced setting suppress the bar:
        // 2340 minus 2332 is 8, which is below 132, so the result is 0.
        int adjustHeight = adjustNavBarHeight(context, realMetrics.heightPixels, windowMetrics.heightPixels, navResHeight);
        if(!hasNavBar(realMetrics.heightPixels, adjustHeight, navResHeight)) return 0;
        return navResHeight;
    }

    private static boolean hasNavBar(int realHeight, int normalWindowHeight, int navResHeight) {
        if (PatchProxy.isSupport(new Object[]{realHeight, normalWindowHeight, navResHeight}, null, changeQuickRedirect, true, "feaa512e3b1e75bf8d8ca9849299d9a5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{realHeight, normalWindowHeight, navResHeight}, null, changeQuickRedirect, true, "feaa512e3b1e75bf8d8ca9849299d9a5");
        }
        // A bar counts only if the gap between real and window height is at least the bar height;
        // for example, 2340 minus 2208 equals 132, which passes for a bar of 132.
        if(navResHeight <= 0) return false;
        return realHeight - normalWindowHeight >= navResHeight;
    }
}
