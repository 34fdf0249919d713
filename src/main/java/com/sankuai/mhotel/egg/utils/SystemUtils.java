/*
 * Static helpers that read device and system state and apply app-wide display scaling.
 * getStatusBarHeight and getFontScale read framework values, and getDeviceId derives a short
 * hashed identifier from build properties and the Android ID. isAccessibilityServiceEnabled checks
 * for active spoken-feedback accessibility services, on Android O and later through
 * isServiceEnabled. applyFontScale and applyFontScaleToActivity set the font scale, and optionally
 * the density, from AppInfo2, push the change into Resources and ignore any failure. Methods first
 * let PatchProxy dispatch to a registered replacement.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up the framework dimen "status_bar_height" by name and returns its size in pixels, or
     * 0 when the platform has no such resource.
     */
    public static int getStatusBarHeight(Context context) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ffb0736632f49f6cd52f0acbc58b8aac", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ffb0736632f49f6cd52f0acbc58b8aac")).intValue();
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Device fingerprint hashed with MD5; the first 15 upper-case hex characters are returned.
    public static String getDeviceId(Context context) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e8c1cae39ee49711a49779cc38e2e33e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e8c1cae39ee49711a49779cc38e2e33e");
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The fragment is "35" followed by one digit per build field, each the field's length
            // mod 10; a 7-character BOARD contributes "7". The thirteen fields give a 15-digit
            // string.
            sb.append("35");
            sb.append(Build.BOARD.length() % 10);
            sb.append(Build.BRAND.length() % 10);
            sb.append(Build.CPU_ABI.length() % 10);
            sb.append(Build.DEVICE.length() % 10);
            sb.append(Build.DISPLAY.length() % 10);
            sb.append(Build.HOST.length() % 10);
            sb.append(Build.ID.length() % 10);
            sb.append(Build.MANUFACTURER.length() % 10);
            sb.append(Build.MODEL.length() % 10);
            sb.append(Build.PRODUCT.length() % 10);
            sb.append(Build.TAGS.length() % 10);
            sb.append(Build.TYPE.length() % 10);
            sb.append(Build.USER.length() % 10);
            String devIDShort = sb.toString();
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            StringBuilder sb2 = new StringBuilder();
            sb2.append("DeviceId0");
            sb2.append(devIDShort);
            sb2.append(androidId);
            sb2.append((String) null);
            String seed = sb2.toString();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            messageDigest.update(seed.getBytes(), 0, seed.length());
            byte[] md5 = messageDigest.digest();
            String uniqueID = "";
            int resultInt = -1;
            // Each byte is masked to 0..255 and written as hex, with a leading 0 for values up to
            // 15, so every byte adds exactly two characters. The 16-byte digest therefore gives 32
            // characters before the cut.
            for (byte b : md5) {
                int value = b & 255;
                if (value <= 15) {
                    uniqueID = uniqueID + "0";
                }
                uniqueID = uniqueID + Integer.toHexString(value);
            }
            String resultString = uniqueID.toUpperCase();
            if (resultString.length() > 15) {
                resultInt = 15;
            }
            return resultInt > 0 ? resultString.substring(0, 15).trim() : resultString.trim();
        } catch (Throwable e) {
            // Any Throwable raised while building the hash gives this fixed text instead of a
            // hash.
            return "DeviceId0";
        }
    }

    /**
     * Returns the system-wide font scale, or 0.0f when the reflective lookup fails in any way.
     */
    public static float getFontScale() {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "01d65b93fc1ca862d2a4422fb623129b", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "01d65b93fc1ca862d2a4422fb623129b")).floatValue();
        }
        try {
            // Reads the system-wide configuration through the hidden ActivityManagerNative API.
            Configuration config = new Configuration();
            Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Object am = activityManagerNative.getMethod("getDefault", new Class[0]).invoke(activityManagerNative, new Object[0]);
            Configuration systemConfig = (Configuration) am.getClass().getMethod("getConfiguration", new Class[0]).invoke(am, new Object[0]);
            // updateFrom copies the system values into a fresh Configuration, so the system object
            // is only read.
            config.updateFrom(systemConfig);
            return config.fontScale;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    /**
     * Returns true when an installed service that answers the accessibility action with spoken
     * feedback is active, and false when no such service is installed.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b5b41d8b6655c72b571c057ea22ad64f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b5b41d8b6655c72b571c057ea22ad64f")).booleanValue();
        }
        boolean result = false;
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
        if (list == null || list.size() <= 0) {
            return false;
        }
        // From Android O, each matching service is checked against the enabled-services setting by
        // its "package/class" component name, and the results are OR-ed together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (ResolveInfo resolveInfo : list) {
                StringBuilder sb = new StringBuilder();
                sb.append(resolveInfo.serviceInfo.packageName);
                sb.append("/");
                sb.append(resolveInfo.serviceInfo.name);
                result |= isServiceEnabled(context, sb.toString());
            }
            return result;
        }
        // Before O, a matching service counts as enabled when any running service has the same
        // package name.
        List<String> runningService = new ArrayList<>();
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            runningService.add(info.service.getPackageName());
        }
        for (ResolveInfo resolveInfo : list) {
            if (runningService.contains(resolveInfo.serviceInfo.packageName)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Scans the colon-separated enabled_accessibility_services setting for an entry equal to the
     * given component name, ignoring case; a null setting gives false. In
     * "com.a/com.a.S:com.b/com.b.T", the name "com.b/com.b.T" matches the second entry.
     */
    private static boolean isServiceEnabled(Context context, String packageName) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, "8c455611aeece98acc73495f601b2bcc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, "8c455611aeece98acc73495f601b2bcc")).booleanValue();
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
        if (settingValue != null) {
            colonSplitter.setString(settingValue);
            while (colonSplitter.hasNext()) {
                if (colonSplitter.next().equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void applyFontScale(Context context) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "24d19f708e5341ab38f0412984a46a2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "24d19f708e5341ab38f0412984a46a2b");
            return;
        }
        try {
            // The font scale is 1.5 when AppInfo2.getReady() is true and 1.0 otherwise. A positive
            // getLevel() also replaces densityDpi.
            float fontScale = Boolean.valueOf(AppInfo2.getReady()).booleanValue() ? 1.5f : 1.0f;
            Resources resources = context.getResources();
            // The Configuration returned by getResources() is changed in place and then applied
            // with updateConfiguration.
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = fontScale;
            if (AppInfo2.getLevel() > 0) {
                configuration.densityDpi = AppInfo2.getLevel();
            }
            // Failures anywhere in the block are swallowed, so the caller gets no signal when
            // scaling was not applied.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Throwable e) {
        }
    }

    /**
     * Applies the same scaling as applyFontScale, but also recomputes scaledDensity from the
     * window's display metrics and updates the resources of the activity's base context.
     */
    public static void applyFontScaleToActivity(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = SystemUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "6d024d509d59cf630ce4935d064aa5ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "6d024d509d59cf630ce4935d064aa5ec");
            return;
        }
        try {
            float fontScale = Boolean.valueOf(AppInfo2.getReady()).booleanValue() ? 1.5f : 1.0f;
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.fontScale = fontScale;
            if (AppInfo2.getLevel() > 0) {
                configuration.densityDpi = AppInfo2.getLevel();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // scaledDensity sets the size of sp text; density 3.0 with font scale 1.5 gives 4.5.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            activity.getBaseContext().getResources().updateConfiguration(configuration, metrics);
        } catch (Throwable e) {
        }
    }
}
