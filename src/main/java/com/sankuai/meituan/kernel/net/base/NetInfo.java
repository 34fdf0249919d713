/*
 * Read-only view of the user, device, app-version and marketing values used by the network layer,
 * with the same fields AppInfoProvider exposes under different names. EMPTY is a shared null
 * object that NetContext.getInfo returns when no real info has been set.
 */
package com.sankuai.meituan.kernel.net.base;

import com.meituan.robust.ChangeQuickRedirect;

public interface NetInfo {
    /**
     * EMPTY returns the unknown marker from every numeric getter (-1 for user id, city id, login
     * type and version code) and "" from every string getter. Callers therefore test for these
     * values rather than for null strings.
     */
    public static final NetInfo EMPTY = new NetInfo() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public long getUserId() {
            return -1;
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getUuid() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public long getCityId() {
            return -1;
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getDeviceId() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public Object getLocation() {
            // Location is the only member of EMPTY that returns null, so callers of getLocation
            // must handle null even when no real info was set.
            return null;
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getToken() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getSessionId() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public int getLoginType() {
            return -1;
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getChannel() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getPageName() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public int getVersionCode() {
            return -1;
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getVersionName() {
            return "";
        }

        @Override // com.sankuai.meituan.kernel.net.base.NetInfo
        public String getUtmCampaign() {
            return "";
        }
    };

    String getChannel();

    long getCityId();

    String getDeviceId();

    int getLoginType();

    /**
     * Typed as Object, so consumers must cast it to whatever location type the real implementation
     * supplies.
     */
    Object getLocation();

    String getPageName();

    String getSessionId();

    String getToken();

    long getUserId();

    String getUtmCampaign();

    String getUuid();

    int getVersionCode();

    String getVersionName();
}
