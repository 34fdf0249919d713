package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 设备性能分级：按总内存和 CPU 核数分为高、中、低三档，读不到时为 UN_KNOW
 */
public class DeviceLevelUtil {

    public enum DeviceLevel {
        HIGH, MIDDLE, LOW, UN_KNOW
    }

    private static final long GB = 1024L * 1024L * 1024L;

    public static DeviceLevel getDeviceLevel(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return DeviceLevel.UN_KNOW;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return DeviceLevel.UN_KNOW;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (info.totalMem >= 6 * GB && cores >= 8) {
            return DeviceLevel.HIGH;
        }
        if (info.totalMem >= 4 * GB && cores >= 4) {
            return DeviceLevel.MIDDLE;
        }
        return DeviceLevel.LOW;
    }
}
