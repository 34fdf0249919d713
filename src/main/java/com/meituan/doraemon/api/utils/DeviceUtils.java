/*
 * Reads display and settings values from the Android device: the soft navigation bar height in
 * density-independent units, the application label and the maximum brightness scale.
 * getSoftMenuBarHeight chains the private helpers in order. It looks up the system navigation bar
 * dimension, adjusts the window height for the full-screen gesture setting, and reports the bar
 * only if the gap between screen and window height covers the bar height. Screen and window
 * metrics come from DisplayMetricsHolder, and mAppName caches the label once it has loaded.
 */
package com.meituan.doraemon.api.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class DeviceUtils {
    public static  ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Doraemon-DeviceUtils";
    /**
     * Cached application label; an empty value means it is not loaded yet, so a failed lookup is
     * tried again on the next call.
     */
    private static String mAppName = "";

    public static double getSoftMenuBarHeight(Context paramContext) {
        Object[] objArr = {paramContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e85fb713575682843a1dd1a1aed3bdf1", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{paramContext}, null, changeQuickRedirect2, true, "e85fb713575682843a1dd1a1aed3bdf1")).doubleValue();
        }
        // Example with the gesture setting off: screen 2340 px, window 2214 px, bar 126 px at
        // density 3.0. The gap of 126 covers the bar, so the result is 126 / 3.0 = 42.0. With a
        // window of 2340 px the gap is 0 and the result is 0.0.
        int navigationBarHeight = getNavigationBarHeight(paramContext);
        DisplayMetrics windowDisplayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
        int realWindowHeight = getRealWindowHeightPixels(paramContext, screenDisplayMetrics.heightPixels, windowDisplayMetrics.heightPixels, navigationBarHeight);
        if (!isNavigationBarExist(screenDisplayMetrics.heightPixels, realWindowHeight, navigationBarHeight)) {
            return 0.0d;
        }
        // Dividing by density converts the pixel height into density-independent units.
        return (double) (((float) navigationBarHeight) / screenDisplayMetrics.density);
    }

    private static int getNavigationBarHeight(Context paramContext) {
        int result;
        Object[] objArr = {paramContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7eb13b31832f78abe7a03b985e4889c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{paramContext}, null, changeQuickRedirect2, true, "c7eb13b31832f78abe7a03b985e4889c")).intValue();
        } else if (paramContext == null) {
            return 0;
        } else {
            try {
                // Looks up the platform's own dimen resource, where an identifier of 0 means the
                // resource is absent and yields 0; a null context or any thrown error also gives
                // 0.
                result = paramContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (result > 0) {
                    result = paramContext.getResources().getDimensionPixelSize(result);
                } else {
                    result = 0;
                }
                return result;
            } catch (Throwable exception) {
                MCLog.codeLog(TAG, exception);
                return 0;
            }
        }
    }

    /**
     * Returns the window height plus the bar height when the global setting is non-zero and the
     * sum still fits on the screen. Otherwise, including when reading the setting throws, it
     * returns the window height unchanged.
     */
    private static int getRealWindowHeightPixels(Context context, int screenHeightPixels, int windowHeightPixels, int navigationBarHeight) {
        Object[] objArr = {context, new Integer(screenHeightPixels), new Integer(windowHeightPixels), new Integer(navigationBarHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "64a03b0a2a8c1aae12a706baeef50afd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(screenHeightPixels), new Integer(windowHeightPixels), new Integer(navigationBarHeight)}, null, changeQuickRedirect2, true, "64a03b0a2a8c1aae12a706baeef50afd")).intValue();
        }
        try {
            // with the full-screen gesture setting on, the navigation bar height belongs to the window
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0 && navigationBarHeight >= 0) {
                int realWindowHeightPixels = windowHeightPixels + navigationBarHeight;
                // Example: window 2214 plus bar 126 gives 2340, which fits a 2340 screen and is
                // returned, so the gap becomes 0 and no bar is reported.
                if (realWindowHeightPixels <= screenHeightPixels) {
                    return realWindowHeightPixels;
                }
            }
        } catch (Throwable exception) {
            MCLog.codeLog(TAG, exception);
        }
        return windowHeightPixels;
    }

    public static String getAppName(Context paramContext) {
        Object[] objArr = {paramContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f535c63022a3e33ce10469f36c34ef02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramContext}, null, changeQuickRedirect2, true, "f535c63022a3e33ce10469f36c34ef02");
        }
        try {
            // The label loads only while the cache is empty, and concatenation turns the
            // CharSequence from loadLabel into a String. Any exception, including one from a null
            // context, is printed, and the current cache, possibly still empty, is returned.
            if (TextUtils.isEmpty(mAppName)) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                mAppName = sb.append(paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128).loadLabel(paramContext.getPackageManager())).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAppName;
    }

    public static double getMaximumScreenBrightnessSetting(Context applicationContext) {
        Object[] objArr = {applicationContext};
        // 255 is returned for a null context, for non-matching manufacturers, and when the
        // configured maximum is 255 or less.
        double result = 255.0d;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "59b90b9627bb4402c56e0d6e0dfd441c", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect2, true, "59b90b9627bb4402c56e0d6e0dfd441c")).doubleValue();
        } else if (applicationContext == null) {
            return 255.0d;
        } else {
            String lowerCase;
            int integer;
            if (Build.MANUFACTURER != null) {
                lowerCase = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
            } else {
                lowerCase = null;
            }
            // Only when the lowercased manufacturer contains the string tested here, this reads
            // the platform integer resource config_screenBrightnessSettingMaximum and uses it if
            // it is above 255; a configured 4095 returns 4095.0.
            if (lowerCase != null && lowerCase.contains("xiaomi") && (integer = applicationContext.getResources().getInteger(applicationContext.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android"))) > 255) {
                result = (double) integer;
            }
            return result;
        }
    }

    /**
     * Receives the screen height, the adjusted window height and the bar height from
     * getSoftMenuBarHeight. A bar height of zero or less means no bar; otherwise a bar exists when
     * the height difference is at least the bar height.
     */
    private static boolean isNavigationBarExist(int windowHeight, int contentHeight, int navigationHeight) {
        Object[] objArr = {new Integer(windowHeight), new Integer(contentHeight), new Integer(navigationHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7bd6ac16523d27179eb6035a61762d53", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(windowHeight), new Integer(contentHeight), new Integer(navigationHeight)}, null, changeQuickRedirect2, true, "7bd6ac16523d27179eb6035a61762d53")).booleanValue();
        } else if (navigationHeight <= 0) {
            return false;
        } else {
            if (windowHeight - contentHeight >= navigationHeight) {
                return true;
            }
            return false;
        }
    }
}
