/*
 * Identifies the device's vendor ROM by reading Android system properties through reflection, and
 * keeps the detected name and version in static fields. isMiui and isFlyme delegate to isRom. On
 * its first call, isRom probes a fixed list of property keys and takes the first non-empty one,
 * falling back to Build.DISPLAY and then Build.MANUFACTURER; later calls only compare against the
 * stored name. Each public method first offers its call to PatchProxy and returns the dispatched
 * result when that reports support.
 */
package com.meituan.msi.util.rom;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.msi.log.LogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class RomUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMiui() {
        Object[] args = new Object[0];
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a31838c79967e21369549fa176f45ceb",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "a31838c79967e21369549fa176f45ceb");
        }
        // True only when the detected name is exactly "MIUI"; the equals comparison is
        // case-sensitive.
        return isRom("MIUI");
    }

    public static boolean isFlyme() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7a6044119df5aaab26d5df0502d469c5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7a6044119df5aaab26d5df0502d469c5");
        }
        return isRom("FLYME");
    }

    /**
     * romName stays null until the first isRom call and is not re-detected afterwards. romVersion
     * holds the matched property value, Build.DISPLAY for Flyme, or "unknown".
     */
    private static String romName;
    private static String romVersion;

    /**
     * Detects the ROM once from system properties and caches the result.
     */
    public static boolean isRom(String rom) {
        Object[] args = {rom};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fe787566fd87f45eb86cea135c64fa2b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "fe787566fd87f45eb86cea135c64fa2b");
        }
        if (romName != null) {
            return romName.equals(rom);
        }
        // Keys are tried in this order, so a device exposing both MIUI and EMUI keys is classified
        // as MIUI; each assignment inside a condition stores that key's value as romVersion.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {

            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romVersion = "unknown";
                // For example, manufacturer "samsung" yields romName "SAMSUNG", so
                // isRom("SAMSUNG") is true while isMiui and isFlyme are false.
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return romName.equals(rom);

    }

    /**
     * Resolved on the first getSystemProperty call and reused, because SystemProperties is hidden
     * from the public SDK.
     */
    private static Class systemPropertiesClass;
    private static Method getPropertyMethod;

    public static String getSystemProperty(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0089044fa5fda59c2c6fbc23fec08739",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "0089044fa5fda59c2c6fbc23fec08739");
        }
        // If the lookup fails, the error is logged and getPropertyMethod stays null, so the invoke
        // below throws, is caught, and the method returns "".
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getMethod("get", String.class);
            } catch (Exception e) {
                LogHelper.log(e.getMessage());
            }
        }
        try {
            return (String) getPropertyMethod.invoke(null, key);
        } catch (Exception e) {
            // property unavailable; fall back to empty
        }
        // Returning "" makes missing keys and reflection failures look the same to isRom's isEmpty
        // checks, which then move on to the next key.
        return "";
    }
}
