/*
 * Abstract source of app and user identity for the network layer, handed over through
 * NetInitParams. Subclasses must supply appId, cityId, userId and UUID. Every other getter returns
 * a placeholder unless it is overridden: "" for strings, -1 for numbers, false for debug and null
 * for location.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AppInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int appId();

    public String channel() {
        return "";
    }

    public abstract long cityId();

    public boolean debug() {
        return false;
    }

    public String deviceId() {
        return "";
    }

    public Object location() {
        return null;
    }

    /**
     * -1 stands for an unknown login type, the same value NetInfo.EMPTY returns.
     */
    public int loginType() {
        return -1;
    }

    public String pageName() {
        return "";
    }

    public String sessionId() {
        return "";
    }

    public String token() {
        return "";
    }

    public abstract long userId();

    public String utmCampaign() {
        return "";
    }

    public int versionCode() {
        return -1;
    }

    public String versionName() {
        return "";
    }

    public abstract String UUID();
}
