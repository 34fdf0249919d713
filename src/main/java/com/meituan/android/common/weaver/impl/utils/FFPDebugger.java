package com.meituan.android.common.weaver.impl.utils;

/**
 * Debug switches of the FFP SDK; off unless a debug build turns them on.
 */
public class FFPDebugger {

    private static final FFPDebugger INSTANCE = new FFPDebugger();
    private static volatile boolean debug;
    private volatile boolean filterIgnore;

    public static FFPDebugger getFFPDebugger() {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Whether views marked to be ignored are left out of the measurement.
     */
    public boolean filterIgnore() {
        return filterIgnore;
    }
}
