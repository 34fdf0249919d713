/*
 * Reads app memory figures from a resource watermark service found through ServiceLoader.
 * getResourceWatermark looks up the first service registered under "resource_watermark" and caches
 * it in a volatile static field, using double-checked locking so only one thread runs the lookup.
 * getWatermarkLong asks that service for a JSON snapshot and reads one named long from the first
 * object of its "info" array. The two public getters pass fixed keys to that lookup. Each method
 * first gives PatchProxy the chance to return a dispatched result in its place.
 */
package com.meituan.msc.common.utils;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public class ResourceMemoryStats {
    /**
     * Stays null until a lookup finds a service; volatile so a thread that skips the lock at the
     * outer check still sees a fully published reference.
     */
    private static volatile ResourceWatermark watermark;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ResourceWatermark getResourceWatermark() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceMemoryStats.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "e6ff6ce18edbbc73f413e1ed7ce4be88",
                4611686018427387904L)) {
            return (ResourceWatermark) PatchProxy.accessDispatch(args, null, redirect, true,
                    "e6ff6ce18edbbc73f413e1ed7ce4be88");
        }
        if (watermark == null) {
            synchronized (ResourceMemoryStats.class) {
                if (watermark == null) {
                    // When no service is registered, watermark stays null and every later call
                    // repeats this lookup under the lock.
                    List list = ServiceLoader.loadServices(ResourceWatermark.class, "resource_watermark");
                    if (!CollectionUtils.isEmpty(list)) {
                        watermark = (ResourceWatermark) list.get(0);
                    }
                }
            }
        }
        return watermark;
    }

    public static long getWatermarkLong(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = ResourceMemoryStats.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "19654922e9dfb54310a5d0e823778e02",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true,
                    "19654922e9dfb54310a5d0e823778e02");
        }
        // When this config switch is off, no service is queried and callers get 0.
        if (!MSCHornRollbackConfig.isEnableReportPreloadAndKeepAlive()) {
            return 0;
        }
        ResourceWatermark service = getResourceWatermark();
        if (service == null) {
            return 0;
        }
        // The expected shape is {"info":[{"<key>": <number>, ...}, ...]}; only the first element
        // of the array is read, and any other shape falls through to 0.
        JSONObject resourceWatermark = service.watermark();
        if (resourceWatermark == null || !resourceWatermark.has("info")) {
            return 0;
        }
        Object watermarkInfo = resourceWatermark.opt("info");
        if (!(watermarkInfo instanceof JSONArray)) {
            return 0;
        }
        JSONArray watermarkList = (JSONArray) watermarkInfo;
        if (watermarkList.length() == 0) {
            return 0;
        }
        JSONObject usageDetail = watermarkList.optJSONObject(0);
        if (usageDetail == null) {
            return 0;
        }
        // An absent key also yields 0, so a 0 result cannot tell a real zero from a missing value;
        // e.g. {"info":[{"appLibcMemByte":1024}]} with key "appLibcMemByte" returns 1024.
        return usageDetail.optLong(key, 0);
    }

    public static long getAppLibcMem() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceMemoryStats.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e9e6348cb59d155a374c110bc8b89033",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true,
                    "e9e6348cb59d155a374c110bc8b89033");
        }
        // Returns the "appLibcMemByte" value, or 0 when the switch is off or no data is available.
        return getWatermarkLong("appLibcMemByte");
    }

    public static long getAppUsedJavaMem() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceMemoryStats.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ca48224bf89c1b393700291848103fd3",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true,
                    "ca48224bf89c1b393700291848103fd3");
        }
        // Same lookup as getAppLibcMem, for the "appUsedJavaMemByte" entry.
        return getWatermarkLong("appUsedJavaMemByte");
    }
}
