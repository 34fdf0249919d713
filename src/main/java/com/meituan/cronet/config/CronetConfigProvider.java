/*
 * Abstract source of settings for loading the networking config. A subclass must supply the
 * Android Context and may override the fixed defaults for key, version, refresh interval, expiry
 * and suffix; caching stays off unless overridden.
 */
package com.meituan.cronet.config;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class CronetConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Context getContext();

    public String getConfigKey() {
        return "met-cronet-config";
    }

    public String getConfigVersion() {
        return "1";
    }

    public int getRefreshInterval() {
        return -1;
    }

    public long getExpireTime() {
        return -1;
    }

    public String getSuffix() {
        return "";
    }

    public boolean isCacheEnabled() {
        return false;
    }

}
