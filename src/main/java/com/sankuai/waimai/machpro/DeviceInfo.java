/*
 * Holds device and app properties as public fields and turns them into a MachMap of named entries,
 * adding screen density values and fixed platform flags. The map is built on the first toMachMap
 * call and reused afterwards.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.DisplayUtil;

public class DeviceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appName;
    public String version;
    public String osName;
    public String osVersion;
    public String uuid;
    public boolean isDebug;
    public boolean isDarkMode;
    public int navigationBarHeight;
    public String deviceModel;
    /**
     * Cache of the map, null until the first unpatched toMachMap call builds it.
     */
    private MachMap infoMap;

    public MachMap toMachMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned instead
        // of the local map.
        if (PatchProxy.isSupport(args, this, redirect, false, "5f35765f6da39727128c9f95507ddeee", 4611686018427387904L)) {
            return (MachMap)PatchProxy.accessDispatch(args, this, redirect, false, "5f35765f6da39727128c9f95507ddeee");
        } else {
            // Built only once, so fields changed after the first call never show up and every
            // later call returns the same map instance.
            if (this.infoMap == null) {
                this.infoMap = new MachMap();
                this.infoMap.put("appName", this.appName);
                this.infoMap.put("version", this.version);
                this.infoMap.put("osName", this.osName);
                this.infoMap.put("osVersion", this.osVersion);
                this.infoMap.put("uuid", this.uuid);
                // Density values are read from DisplayUtil when the map is built, not on each
                // call.
                this.infoMap.put("scale", DisplayUtil.getDensity());
                this.infoMap.put("densityDpi", DisplayUtil.getDensityDpi());
                this.infoMap.put("isDebug", this.isDebug);
                // These platform flags are constants that mark the device as Android.
                this.infoMap.put("isIOS", false);
                this.infoMap.put("isAndroid", true);
                this.infoMap.put("navigationBarHeight", this.navigationBarHeight);
                this.infoMap.put("deviceModel", this.deviceModel);
                this.infoMap.put("isFullScreen", false);
            }

            return this.infoMap;
        }
    }
}
