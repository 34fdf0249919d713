/*
 * Copies the system location-timing values from a Bundle into a String map for logging. Four
 * timing keys are always added, with "-1" when a value is absent, and the cold-start flag is added
 * only if the bundle has it. Any exception during the copy is logged through LocationLogger, and
 * the partly filled map is returned.
 */
package com.meituan.android.common.locate.provider;

import android.os.Bundle;
import android.util.Log;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统打点日志映射表
 *
 */
public class SystemTimeLogMapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new ConcurrentHashMap on each call; a null bundle yields an empty map.
     */
    public static Map<String, String> getSystemTimeLogMap(Bundle bundle) {
        if(PatchProxy.isSupport(new Object[] {bundle}, null, changeQuickRedirect, true, "b5503fe86c342e3214d71c9065466e2d", 4611686018427387904L)) {
            return (Map<String, String>)PatchProxy.accessDispatch(new Object[] {bundle}, null, changeQuickRedirect, true,
                    "b5503fe86c342e3214d71c9065466e2d");
        }
        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
        if (bundle != null) {
            try {
                // If the key exists but getString returns null (a null or non-String value),
                // ConcurrentHashMap.put throws NullPointerException; the catch below handles it
                // and the four timing keys are then not added.
                if (bundle.containsKey("is_system_cold_start")) {
                    concurrentHashMap.put("is_system_cold_start", bundle.getString("is_system_cold_start"));
                }

                // getString with a default returns "-1" when the key is missing or mapped to null,
                // so these puts never receive a null value.
                concurrentHashMap.put("system_first_loc_total_time", bundle.getString("system_first_loc_total_time", "-1"));
                concurrentHashMap.put("system_module_boot_time", bundle.getString("system_module_boot_time", "-1"));
                concurrentHashMap.put("system_first_loc_wait_time", bundle.getString("system_first_loc_wait_time", "-1"));
                concurrentHashMap.put("system_first_loc_geo_time", bundle.getString("system_first_loc_geo_time", "-1"));
            } catch (Exception e) {
                // The full stack trace is logged, and the method still returns whatever entries
                // were added before the failure.
                LocationLogger.log("SystemTimeConstant getLogMap Exception:" + Log.getStackTraceString(e));
            }
        }
        return concurrentHashMap;
    }
}
