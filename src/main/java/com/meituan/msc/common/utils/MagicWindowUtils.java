/*
 * Decides whether the device has a large, tablet or foldable screen and whether the app is
 * currently shown in a magic window mode, falling back to false when a lookup fails. At class load
 * the static initializer uses reflection to find the hidden SystemProperties.get(String) and
 * FtDeviceInfo.getDeviceType(), and keeps them in static fields that stay null if a lookup fails.
 * isTablet and isFoldable read values through two private getters, which return an empty string
 * when a handle is null or the call throws. isMagicWindow ORs the feature, property and
 * device-type checks, while isInMagicWindow searches the text of the current Configuration
 * instead.
 */
package com.meituan.msc.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class MagicWindowUtils {
    /**
     * Every method passes this to PatchProxy.isSupport, and when that returns true it returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reflective handles to the hidden SystemProperties class and its get(String); both stay null
     * when initSystemProperties fails, and getSystemProperty then returns an empty string.
     */
    private static Class<?> systemPropertiesClass;
    private static Method systemPropertyGetMethod;
    /**
     * Same pattern for FtDeviceInfo.getDeviceType(); null handles make getFtDeviceType return an
     * empty string.
     */
    private static Class<?> ftDeviceInfoClass;
    private static Method ftDeviceTypeMethod;

    static {
        // Runs once at class load, so the handles are ready before any public check; the two
        // lookups are independent and either may fail on its own.
        initSystemProperties();
        initFtDeviceInfo();
    }

    public static boolean isMagicWindow(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c3bccdd0426b2756e2737b3b57da7f09", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c3bccdd0426b2756e2737b3b57da7f09")).booleanValue();
        }
        // Short-circuits in this order: the feature query, then the system properties, then the
        // vendor device type; a null context only makes isLargeScreen false, and the other two
        // checks still run.
        return isLargeScreen(context) || isTablet() || isFoldable();
    }

    public static boolean isInMagicWindow(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c34f2868a4d159da199266ebb704394c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c34f2868a4d159da199266ebb704394c")).booleanValue();
        }
        if (context == null) {
            return false;
        }
        try {
            // The configuration's text carries vendor markers of the magic window mode
            String configuration = context.getResources().getConfiguration().toString();
            return configuration.contains("Multiwindow-magic") || configuration.contains("magic-windows") || configuration.contains("multi-landscape");
        } catch (Throwable th) {
            // Any failure while reading resources is reported as not being in the mode instead of
            // being thrown.
            return false;
        }
    }

    public static boolean isLargeScreen(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "843d2f13e43977753a5596254379de2a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "843d2f13e43977753a5596254379de2a")).booleanValue();
        }
        try {
            // A null context throws NullPointerException here, and the catch turns it into false.
            return context.getPackageManager().hasSystemFeature("oplus.feature.largescreen");
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isTablet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "80795abdb6b48b2029f875fad92148cb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "80795abdb6b48b2029f875fad92148cb")).booleanValue();
        }
        // Only the exact value "2" counts; an unreadable property gives "" and so false.
        boolean multiDisplay = "2".equals(getSystemProperty("persist.sys.muiltdisplay_type"));
        // This is a substring match, so a comma-separated value such as "tablet,nosdcard" also
        // counts.
        boolean tabletCharacteristics = getSystemProperty("ro.build.characteristics").contains("tablet");
        return multiDisplay || tabletCharacteristics;
    }

    public static boolean isFoldable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4652ca2858eaa62978614efce1396f9d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4652ca2858eaa62978614efce1396f9d")).booleanValue();
        }
        String fTDeviceType = getFtDeviceType();
        // A device that reports "tablet" through this route is also treated as foldable; putting
        // the constants on the left keeps a null result from throwing.
        return "foldable".equals(fTDeviceType) || "tablet".equals(fTDeviceType);
    }

    private static String getSystemProperty(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17e77220bbcc51d2247110ab70ff1df8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17e77220bbcc51d2247110ab70ff1df8");
        }
        // Null handles mean the reflective lookup failed at class load, so callers get "" rather
        // than null.
        if (systemPropertiesClass == null || systemPropertyGetMethod == null) {
            return "";
        }
        try {
            // For a static method Method.invoke ignores the receiver, so passing the Class object
            // has no effect; the key is the single argument.
            return (String) systemPropertyGetMethod.invoke(systemPropertiesClass, str);
        } catch (Throwable th) {
            // Failures are logged through ErrorReporter and mapped to "", which every caller in
            // this class treats as no match.
            ErrorReporter.logError("MagicWindowUtils", th.getMessage(), th);
            return "";
        }
    }

    // Hidden API, reached through reflection
    private static void initSystemProperties() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28cb67fcfcf94847d98c78cf5c8ac1eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28cb67fcfcf94847d98c78cf5c8ac1eb");
            return;
        }
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The single String parameter type selects the one-argument get overload.
            systemPropertyGetMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
        } catch (Throwable unused) {
            // Both fields are reset together, so getSystemProperty sees either a full pair or
            // none.
            systemPropertiesClass = null;
            systemPropertyGetMethod = null;
        }
    }

    private static String getFtDeviceType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "69169fc4fe3020303dc8d1b5962b3c31", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "69169fc4fe3020303dc8d1b5962b3c31");
        }
        if (ftDeviceInfoClass == null || ftDeviceTypeMethod == null) {
            return "";
        }
        try {
            // Calls the no-argument static getDeviceType; the receiver argument is ignored.
            return (String) ftDeviceTypeMethod.invoke(ftDeviceInfoClass, new Object[0]);
        } catch (Throwable th) {
            ErrorReporter.logError("MagicWindowUtils", th.getMessage(), th);
            return "";
        }
    }

    // Vendor device info class, reached through reflection
    private static void initFtDeviceInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72d465dfb6dcb01268b60b0e65c0acde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72d465dfb6dcb01268b60b0e65c0acde");
            return;
        }
        try {
            ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            ftDeviceTypeMethod = ftDeviceInfoClass.getDeclaredMethod("getDeviceType", new Class[0]);
        } catch (Throwable unused) {
            // Resets both fields as a pair, the same way initSystemProperties does.
            ftDeviceInfoClass = null;
            ftDeviceTypeMethod = null;
        }
    }
}
