/*
 * Finds the region info service by loading every RegionInfo registered under base_region_info
 * through ServiceLoader and returning the first, unless a PatchProxy redirect takes over the call.
 */
package com.meituan.android.regioninfo.serviceinterface.utils;

import com.meituan.android.regioninfo.serviceinterface.RegionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * 区域 service 辅助工具类
 */
public class RegionInfoServiceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RegionInfo getRegionInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cd47a56ae5f4f39d27fd9f349ee2afa3", 4611686018427387904L)) {
            return (RegionInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cd47a56ae5f4f39d27fd9f349ee2afa3");
        }
        List<RegionInfo> list = ServiceLoader.load(RegionInfo.class, "base_region_info");
        // Null and empty lists both give null, so callers must cope with no implementation; when
        // several are registered, only index 0 is returned.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
