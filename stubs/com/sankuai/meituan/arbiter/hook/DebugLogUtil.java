// Stand-in for the arbiter instrumentation-hook library (not served here): debug logging of the hook.
package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

public class DebugLogUtil {

    private static final String TAG = "ArbiterHook";

    public static void d(String message) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /**
     * The parts joined with no separator, e.g. log("key=", key, " handler=", handler).
     */
    public static void log(Object... parts) {
        if (!ArbiterHook.isDebug()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.d(TAG, builder.toString());
    }
}
