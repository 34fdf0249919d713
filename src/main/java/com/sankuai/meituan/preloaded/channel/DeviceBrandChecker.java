/*
 * Static device-brand tests built on android.os.Build, used to pick a vendor-specific channel
 * lookup. Every method first asks PatchProxy whether the shared changeQuickRedirect field supplies
 * a replacement; if so, the dispatched result is returned and the local check is skipped. The
 * Xiaomi and Huawei checks compare Build.MANUFACTURER, while Vivo and Oppo look for a substring in
 * Build.BRAND.
 */
package com.sankuai.meituan.preloaded.channel;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceBrandChecker {
    /**
     * Redirect handed to PatchProxy by every method here; while it supplies no patch, each method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isXiaomi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceBrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f6bbf25e2e60223d893b158d2f480f62",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "f6bbf25e2e60223d893b158d2f480f62");
        }
        // Delegates to isManufacturer, so this is an exact, case-insensitive comparison with the
        // manufacturer string.
        return isManufacturer("Xiaomi");
    }

    public static boolean isHuawei() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceBrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "dc64c46d4a1a1414eaa22a5192d89c11",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "dc64c46d4a1a1414eaa22a5192d89c11");
        }
        // Requires manufacturer HUAWEI in any letter case and excludes devices whose brand is
        // google, e.g. MANUFACTURER huawei with BRAND google yields false.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isManufacturer(String manufacturer) {
        Object[] args = {manufacturer};
        ChangeQuickRedirect redirect = DeviceBrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "57669eaeda68ae2187cdfd690255c2cd",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "57669eaeda68ae2187cdfd690255c2cd");
        }
        // Calls equalsIgnoreCase on MANUFACTURER, so a null argument yields false rather than
        // throwing.
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isVivo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceBrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d79e77c42e460f180b307513c680ac0e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "d79e77c42e460f180b307513c680ac0e");
        }
        try {
            // Substring match on the lower-cased brand, so any brand containing vivo in any letter
            // case matches; an exception, such as a null brand, is printed and gives false.
            return Build.BRAND.toLowerCase().contains("vivo");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isOppo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceBrandChecker.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2c337b3c87fbdb250b654f0d0269afb3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "2c337b3c87fbdb250b654f0d0269afb3");
        }
        try {
            // Same substring test as isVivo, for oppo; a failure while reading the brand returns
            // false.
            return Build.BRAND.toLowerCase().contains("oppo");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
