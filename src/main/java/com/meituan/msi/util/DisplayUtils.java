/*
 * Gives screen helpers for the wider code base: a density value read once from the application
 * context and reused by dip2px, names for the current orientation, full display metrics that
 * include the system bars, and the platform's navigation bar dimension. getDensity keeps its
 * result in the public static density field, and zero means "not yet read". getScreenOrientation
 * refines the configuration orientation with the display rotation. The other methods take the
 * caller's Context, return null or 0 when it is null, and hold no state.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.meituan.msi.MsiApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取手机物理屏幕+导航栏+通知栏的实际大小+高度 DisplayMetrics 对象
 */
public class DisplayUtils {

    /**
     * Density always comes from MsiApp.getContext(), not from a caller's context.
     */
    private static Context getContext() {
        return MsiApp.getContext();
    }

    /**
     * Zero means "not read yet". The field is public, so writing 0 forces a re-read, and any other
     * value written here is used as-is by dip2px.
     */
    public static float density = 0;

    public static float getDensity() {
        if (density == 0) {
            density = getContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int dip2px(final float dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive input: with density 2.75,
        // 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    /**
     * These public, non-final strings are the only values the two orientation methods return.
     */
    public static String portrait = "portrait";
    public static String portraitInverted = "portrait-inverted";
    public static String landscape = "landscape";
    public static String landscapeInverted = "landscape-inverted";
    public static String unspecified = "unspecified";


    public static String getOrientationName(int orientation) {
        // Every value other than ORIENTATION_LANDSCAPE, including undefined, is reported as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? landscape : portrait;
    }

    public static String getScreenOrientation(int orientation, Activity activity) {
        // Rotation stays 0 when there is no activity, window manager or display, so only the
        // non-inverted names can result.
        int rotation = 0;
        if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        // Landscape with ROTATION_270 gives "landscape-inverted", and portrait with ROTATION_180
        // gives "portrait-inverted". Any orientation besides these two falls through to
        // "unspecified" whatever the rotation is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_270) {
                return landscapeInverted;
            } else {
                return landscape;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_180) {
                return portraitInverted;
            } else {
                return portrait;
            }
        }
        return unspecified;
    }


    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();
        // The resource metrics are copied so that density and other fields carry over and the
        // resources' own object is not overwritten by getRealMetrics.
        metrics.setTo(displayMetrics);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics replaces the size with the whole display, including the status and
            // navigation bars.
            display.getRealMetrics(metrics);
        } else {
            try {
                // Below API 17 the raw size is read by reflection, and only widthPixels and
                // heightPixels are changed. Any reflection failure is rethrown unchecked.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                metrics.widthPixels = (Integer) mGetRawW.invoke(display);
                metrics.heightPixels = (Integer) mGetRawH.invoke(display);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            }
        }
        return metrics;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // A missing resource id gives 0. This value is in the context's own pixels and is not
            // rescaled, unlike NavigationBarUtils.getNavigationBarHeight.
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }
}
