/*
 * Reads the host app's package name and version name from a Context, returning an empty string
 * instead of throwing when the Context is null.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppInfoUtils() {
    }

    public static String getAppVersion(Context context) {
        // Every method here starts with this guard: when PatchProxy.isSupport accepts the call,
        // accessDispatch supplies the result and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "350f2846f3710de3f9e8bb9a5943942f", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "350f2846f3710de3f9e8bb9a5943942f");
        } else if (context == null) {
            return "";
        } else {
            PackageManager pm = context.getPackageManager();

            String versionName = "";
            try {
                // Flags 0 asks for no optional PackageInfo data; a lookup failure is printed and
                // leaves the empty default, while a package that declares no versionName yields
                // null.
                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return versionName;
        }
    }

    public static String getPackageName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d42ca3915182029019efaf0e5505dbc4", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d42ca3915182029019efaf0e5505dbc4");
        } else {
            if (context == null) {
                return "";
            }
            return context.getPackageName();
        }
    }
}
