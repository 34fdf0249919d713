// Stand-in for the arbiter instrumentation-hook library (not served here): timing of hook steps in debug builds.
package com.sankuai.meituan.arbiter.hook;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {

    private static final Map<String, Long> begins = new ConcurrentHashMap<>();

    public static void debugExecTimeBegin(String name) {
        if (ArbiterHook.isDebug() && name != null) {
            begins.put(name + "@" + Thread.currentThread().getId(), SystemClock.elapsedRealtime());
        }
    }

    public static void debugExecTimeEnd(String name) {
        if (!ArbiterHook.isDebug() || name == null) {
            return;
        }
        Long begin = begins.remove(name + "@" + Thread.currentThread().getId());
        if (begin != null) {
            DebugLogUtil.d(name + " took " + (SystemClock.elapsedRealtime() - begin) + "ms");
        }
    }
}
