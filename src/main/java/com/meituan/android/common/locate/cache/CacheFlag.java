/*
 * Holds one process-wide on/off flag, off by default, that any thread can set and read.
 */
package com.meituan.android.common.locate.cache;

/**
 * 静态开关标记
 */
public class CacheFlag {

    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
