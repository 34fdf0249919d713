/*
 * Turns raw player data into reporting values. buildKsTimings copies a fixed set of start and end
 * timestamps from a raw map into a new map keyed by report names. addAggregationErrorCode folds an
 * error code and sub-code pair into one aggregated code and writes it into a Bundle. Both are
 * stateless static helpers; getTimeValue supplies the -1 default for any timing that is missing.
 */
package com.sankuai.meituan.mtplayer.streamlake.utils;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description Kanan 一些参数，信息的预处理
 * @Package com.sankuai.meituan.mtplayer.streamlake.utils
 */
public class ParamUtils {
    private final static String TAG = "ParamUtils";


    /**
     * Returns null, not an empty map, for null or empty input, so callers must null-check.
     * Otherwise the result always holds all eighteen keys, and a source key that is absent or
     * mapped to null becomes -1. For example, {"sdkStart":5} gives MTVOD_KS_SDK_START_TIME=5 and
     * -1 for every other entry.
     */
    public static Map<String, Long> buildKsTimings(Map<String, Long> timeMap) {
        if (timeMap == null || timeMap.isEmpty()) {
            return null;
        }
        Map<String, Long> timings = new HashMap<>();
        timings.put("MTVOD_KS_SDK_START_TIME", getTimeValue(timeMap, "sdkStart"));
        timings.put("MTVOD_KS_SDK_END_TIME", getTimeValue(timeMap, "sdkEnd"));
        timings.put("MTVOD_KS_HODOR_START_TIME", getTimeValue(timeMap, "hodorStart"));
        timings.put("MTVOD_KS_HODOR_END_TIME", getTimeValue(timeMap, "hodorEnd"));
        timings.put("MTVOD_KS_AEGON_START_TIME", getTimeValue(timeMap, "aegonStart"));
        timings.put("MTVOD_KS_AEGON_END_TIME", getTimeValue(timeMap, "aegonEnd"));
        timings.put("MTVOD_KS_OPEN_KANANS_START_TIME", getTimeValue(timeMap, "openKanansStart"));
        timings.put("MTVOD_KS_OPEN_KANANS_END_TIME", getTimeValue(timeMap, "openKanansEnd"));
        timings.put("MTVOD_KS_PREFETCHER_START_TIME", getTimeValue(timeMap, "prefetcherStart"));
        timings.put("MTVOD_KS_PREFETCHER_END_TIME", getTimeValue(timeMap, "prefetcherEnd"));
        timings.put("MTVOD_KS_AZEROTH_START_TIME", getTimeValue(timeMap, "azerothStart"));
        timings.put("MTVOD_KS_AZEROTH_END_TIME", getTimeValue(timeMap, "azerothEnd"));
        timings.put("MTVOD_KS_UPDATE_CONFIG_START_TIME", getTimeValue(timeMap, "updateConfigStart"));
        timings.put("MTVOD_KS_UPDATE_CONFIG_END_TIME", getTimeValue(timeMap, "updateConfigEnd"));
        timings.put("MTVOD_KS_NATIVE_CREATE_PLAYER_START", getTimeValue(timeMap, "nativeCreatePlayerStart"));
        timings.put("MTVOD_KS_NATIVE_CREATE_PLAYER_END", getTimeValue(timeMap, "nativeCreatePlayerEnd"));
        timings.put("MTVOD_KS_SETUP_SWITCH_PLAYER_START", getTimeValue(timeMap, "setupSwitchPlayerStart"));
        timings.put("MTVOD_KS_SETUP_SWITCH_PLAYER_END", getTimeValue(timeMap, "setupSwitchPlayerEnd"));
        return timings;
    }

    private static long getTimeValue(Map<String, Long> map, String key) {
        // map.get returns null for an absent key or a null value, and unboxing that into the long
        // return type would throw NullPointerException, so -1 is returned instead to mark the
        // timing as not recorded.
        Long value = map.get(key);
        return value == null ? -1:value;
    }

    /**
     * A null bundle is ignored with no log or error. Otherwise the bundle is changed in place.
     */
    public static void addAggregationErrorCode(int errorCode, int subErrorCode, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Used whenever no case assigns a code. This includes a matched errorCode whose sub-code
        // fails its check: for example, -5011 with sub-code -2404 keeps -9990100.
        int replaceCode = -9990100;
        // map player error codes (and sub codes) to aggregated error codes
        switch (errorCode) {
            case -5141:
            case -5103:
                replaceCode = -9990003;
                break;
            case -5013:
            case -5011:
                // For these codes only the sub-code -2403 changes the result; -5012 below also
                // accepts -2404 and maps it to a different aggregated code.
                if (subErrorCode == -2403) {
                    replaceCode = -9990001;
                }
                break;
            case -5012:
                if (subErrorCode == -2403) {
                    replaceCode = -9990001;
                } else if (subErrorCode == -2404) {
                    replaceCode = -9990004;
                }
                break;
            case -22404:
                if (subErrorCode == -2404) {
                    replaceCode = -9990004;
                }
                break;
            case -22403:
                if (subErrorCode == -2403) {
                    replaceCode = -9990001;
                }
                break;
            // Each of these ten codes maps to -9990002 whatever the sub-code is.
            case -24202:
                replaceCode = -9990002;
                break;
            case -24200:
                replaceCode = -9990002;
                break;
            case -24118:
                replaceCode = -9990002;
                break;
            case -24109:
                replaceCode = -9990002;
                break;
            case -24106:
                replaceCode = -9990002;
                break;
            case -24105:
                replaceCode = -9990002;
                break;
            case -24102:
                replaceCode = -9990002;
                break;
            case -24101:
                replaceCode = -9990002;
                break;
            case -24021:
                replaceCode = -9990002;
                break;
            case -24007:
                replaceCode = -9990002;
                break;
        }
        // The key is written on every non-null bundle and overwrites any earlier value. The log
        // prints the whole bundle, not just the new entry.
        bundle.putInt("MT_VOD_PLAY_AGGREGATION_ERROR_CODE", replaceCode);
        Log.i(TAG, "addAggregationErrorCodeWithParam: " + bundle);
    }


}
