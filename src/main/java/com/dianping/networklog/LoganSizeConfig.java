/*
 * Keeps per-type byte allowances for independent log spaces in a persistent key-value store, under
 * keys "TypeMaxSize" plus the type, together with the stored start of the current day. A type is
 * flagged as an independent space by setting bit 28. getTotalTypeSize sums every stored allowance,
 * but only while the feature flag and gate are both on. refreshTypeSpace, under the same
 * condition, runs the day-rollover check and then any pending reset. Either one can wipe the whole
 * store.
 */
package com.dianping.networklog;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.time.SntpClock;

import java.util.Map;

/**
 * 按类型分配独立日志存储的空间。第28位是类型标记位。
 */
public class LoganSizeConfig {
    /**
     * Created lazily by initStorage, which every method that touches the store calls first.
     */
    private static CIPStorageCenter storage;
    // 需要清理的标记
    private static volatile boolean needsReset = false;
    // 当前天的开始计算时间
    private static volatile long dayStartTime = 0;

    /**
     * 获取某个类型分配的空间
     */
    public static long getTypeMaxSize(int type) {
        initStorage();
        return storage.getLong("TypeMaxSize" + type, 0);
    }

    public static void clearStorage() {
        initStorage();
        storage.removeChannelObject();
    }

    public static void setTypeMaxSize(int type, long size) {
        initStorage();
        storage.setLong("TypeMaxSize" + type, size);
    }

    public static void setCurrentDay(long day) {
        initStorage();
        storage.setLong("CurrentDay", day);
    }

    public static void updateDayFlag(String packTime) {
        String currentFileDay = DateHelper.getToday();
        // Only a non-empty packTime equal to today's date string arms the reset; null, empty or
        // another day clears the flag.
        needsReset = !TextUtils.isEmpty(packTime) && packTime.equals(currentFileDay);
    }

    public static int markTypeSpace(int type) {
        // Sets bit 28, so type 5 becomes 5 | 268435456 = 268435461.
        return type | (1 << 28);
    }

    /**
     * 获取记录的当天开始时间
     */
    public static long getCurrentDay() {
        initStorage();
        return storage.getLong("CurrentDay", 0);
    }

    /**
     * 获取所有Type占用空间之和
     */
    public static long getTotalTypeSize() {
        long totalSize = 0;
        // 如果不开启该功能,就不参与总和的计算
        if (Logan.enableTypeSpace && TypeSpaceGate.isEnabled(Logan.getContext())) {
            initStorage();
            Map<String, ?> entries = storage.getAll();
            for (String key : entries.keySet()) {
                if (key.startsWith("TypeMaxSize")) {
                    Object object = entries.get(key);
                    // Non-Long values under a matching key are skipped rather than summed.
                    if (object instanceof Long) {
                        Long fileSize = (Long) object;
                        totalSize += fileSize;
                        if (Logan.debug) {
                            Log.i("TypeStatisticsHelper", "Independent Space Size " + key + ":" + fileSize);
                        }
                    }
                }
            }
        }
        return totalSize;
    }

    /**
     * 根据type,判断是否是独立空间
     */
    public static boolean isTypeSpace(int type) {
        return (type & (1 << 28)) == (1 << 28);
    }

    public static void refreshTypeSpace() {
        if (Logan.enableTypeSpace && TypeSpaceGate.isEnabled(Logan.getContext())) {
            checkDayRollover();
            applyPendingReset();
        }
    }

    /**
     * 检查跨天, 跨天则清理并重新记录当天开始时间
     */
    public static void checkDayRollover() {
        long currentTime = SntpClock.currentTimeMillis();
        // A zero field means the day start was not yet loaded. If the store also holds zero,
        // today's start is written there, but the field stays zero, so the check below is skipped
        // on this call.
        if (dayStartTime == 0) {
            dayStartTime = getCurrentDay();
            if (dayStartTime == 0) {
                setCurrentDay(DateHelper.getTodayStart());
            }
        }
        // Resets when the clock is at or before the stored start, or at least 86,400,000 ms past
        // it. For example, a start of 1,000 and a current time of 86,401,000 triggers the reset.
        if (dayStartTime != 0 && (currentTime <= dayStartTime || dayStartTime + 24 * 60 * 60 * 1000L <= currentTime)) {
            clearStorage();
            dayStartTime = DateHelper.getTodayStart();
            setCurrentDay(dayStartTime);
        }
    }

    /**
     * 执行清理
     */
    public static void applyPendingReset() {
        // Consumes the flag set by updateDayFlag, so a reset runs at most once per arming.
        if (needsReset) {
            clearStorage();
            needsReset = false;
        }
    }

    //---------------------------------------------------------------Private method-------------------------------------------------------------------------------

    private static void initStorage() {
        if (storage == null) {
            storage = CIPStorageCenter.instance(Logan.getContext(), "LoganSizeConfig", 2);
        }
    }
}
