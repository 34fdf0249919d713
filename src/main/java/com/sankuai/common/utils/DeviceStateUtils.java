package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceStateUtils {

    /**
     * Devices not traced: low-RAM devices and test harnesses.
     */
    public static boolean isExcludedForTrace(Context context) {
        if (context == null || ActivityManager.isRunningInTestHarness()) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
