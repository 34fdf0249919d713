package com.dianping.codelog.Constants;

/**
 * Tells whether a class or package name belongs to one of the app's own packages.
 */
public class AppPackageFilter {
    public static boolean isAppPackage(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // Each prefix ends with a dot, so a bare "com.dianping" or "com.dianpingx" does not match.
        return packageName.startsWith("com.dianping.")
                || packageName.startsWith("com.meituan.")
                || packageName.startsWith("com.sankuai.")
                || packageName.startsWith("com.google.zxing.");
    }
}
