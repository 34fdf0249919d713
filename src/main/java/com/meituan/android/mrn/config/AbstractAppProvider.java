/*
 * Supplies fallback answers for the IAppProvider methods it implements, so a concrete subclass
 * overrides only what its host app needs. Identifiers and lists default to null, flags to false
 * and intervals to zero.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class AbstractAppProvider implements IAppProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBuildNumber() {
        return null;
    }

    @Override
    public String getMRNVersion() {
        // Unlike the other defaults, this returns a fixed literal, so every subclass reports the
        // same version string unless it overrides this method.
        return "3.1225.419";
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getNetworkStatus() {
        return null;
    }

    @Override
    public boolean isInternalApp() {
        return false;
    }

    @Override
    public boolean disableDefaultInitialize() {
        return false;
    }

    @Override
    public List<String> getFmpPageBlackList() {
        return null;
    }

    @Override
    public int createInstanceInterval() {
        // Both interval defaults are zero because the return type is a primitive int and cannot be
        // null.
        return 0;
    }

    @Override
    public int updateTimeInterval() {
        return 0;
    }

    @Override
    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleName) {
        // Per-bundle switches ignore bundleName and answer false for any bundle, null included.
        return false;
    }

    @Override
    public boolean enableFmpMonitor(String bundleName) {
        return false;
    }

    @Override
    public boolean enableAddCustomTag() {
        return false;
    }

    @Override
    public boolean useTag() {
        return false;
    }

}
