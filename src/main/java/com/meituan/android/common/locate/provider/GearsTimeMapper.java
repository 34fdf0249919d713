/*
 * Turns the timing data of a GeaRs result Bundle into a string map for logging. getLogMap copies a
 * fixed set of keys into a new map under the same names. Timing entries missing from the Bundle
 * are filled with "-1". The cold-start flag is copied only when the Bundle holds it. Any exception
 * is logged and the map built so far is returned instead.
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
 * 从GeaRs的Bundle中取出耗时相关数据
 */
public class GearsTimeMapper {

    public static ChangeQuickRedirect changeQuickRedirect;
    //是否是冷启动
    static final String KEY_IS_GEARS_COLD_START = "is_gears_cold_start";
    //GeaRs首次定位总耗时
    static final String KEY_GEARS_FIRST_LOC_TOTAL_TIME = "gears_first_loc_total_time";
    /**
     * Unlike the cold-start key, these timing keys are always written to the result map when a
     * Bundle is given.
     */
    static final String KEY_GEARS_MODULE_BOOT_TIME = "gears_module_boot_time";
    static final String KEY_GEARS_WAIT_WIFI_TIME = "gears_wait_wifi_time";
    static final String KEY_GEARS_CALCULATE_WIFI_TIME = "gears_calculate_wifi_time";
    static final String KEY_GEARS_CHECK_DB_TIME = "gears_check_db_time";
    static final String KEY_GEARS_ASSEMBLE_PARAM_TIME = "gears_assemble_param_time";
    static final String KEY_GEARS_DATA_REQ_TIME = "gears_data_req_time";
    static final String KEY_GEARS_DATA_PARSE_TIME = "gears_data_parse_time";

    public static Map<String, String> getLogMap(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = GearsTimeMapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "177e4c0a444a0da39ddd35133a89e4cd", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "177e4c0a444a0da39ddd35133a89e4cd");
        }
        // ConcurrentHashMap rejects null values, so a cold-start entry whose getString result is
        // null (a null or non-String value) makes put throw; the catch logs it and the still-empty
        // map is returned.
        Map<String, String> customLogMap = new ConcurrentHashMap<>();
        try {
            // A null Bundle yields an empty map, not one filled with "-1" defaults.
            if (bundle != null) {
                if (bundle.containsKey(KEY_IS_GEARS_COLD_START)) {
                    customLogMap.put(KEY_IS_GEARS_COLD_START, bundle.getString(KEY_IS_GEARS_COLD_START));
                }

                // getString with a default returns "-1" for an absent key; for example, a Bundle
                // holding only gears_data_req_time gives "-1" for the other seven timing keys.
                customLogMap.put(KEY_GEARS_FIRST_LOC_TOTAL_TIME, bundle.getString(KEY_GEARS_FIRST_LOC_TOTAL_TIME, "-1"));
                customLogMap.put(KEY_GEARS_MODULE_BOOT_TIME, bundle.getString(KEY_GEARS_MODULE_BOOT_TIME, "-1"));
                customLogMap.put(KEY_GEARS_WAIT_WIFI_TIME, bundle.getString(KEY_GEARS_WAIT_WIFI_TIME, "-1"));
                customLogMap.put(KEY_GEARS_CALCULATE_WIFI_TIME, bundle.getString(KEY_GEARS_CALCULATE_WIFI_TIME, "-1"));
                customLogMap.put(KEY_GEARS_CHECK_DB_TIME, bundle.getString(KEY_GEARS_CHECK_DB_TIME, "-1"));
                customLogMap.put(KEY_GEARS_ASSEMBLE_PARAM_TIME, bundle.getString(KEY_GEARS_ASSEMBLE_PARAM_TIME, "-1"));
                customLogMap.put(KEY_GEARS_DATA_REQ_TIME, bundle.getString(KEY_GEARS_DATA_REQ_TIME, "-1"));
                customLogMap.put(KEY_GEARS_DATA_PARSE_TIME, bundle.getString(KEY_GEARS_DATA_PARSE_TIME, "-1"));
            }
        } catch (Exception e) {
            LocationLogger.log("GearsTimeConstant getLogMap Exception:" + Log.getStackTraceString(e));
        }
        return customLogMap;
    }
}
