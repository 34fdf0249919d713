/*
 * Writes tagged log messages to logcat only when the static debug flag is set, and to Logan at
 * level 3 when the caller asks for the message to be persisted.
 */
package com.meituan.android.risk.mtretrofit.monitor.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.networklog.Logan;

public class RiskLogger {
    private static boolean debugEnabled = false;

    private static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 调试开关打开时输出到 logcat，persist 为 true 时同时写入 Logan
     */
    public static void log(@NonNull String tag, @NonNull String message, boolean persist) {
        if (isDebugEnabled()) {
            Log.e("【RISK】MT--" + tag, message);
        }
        // The two outputs are independent, so a persisted message still reaches Logan when logcat
        // output is off.
        if (!persist) return;
        Logan.w("【RISK】MT--" + tag + " " + message, 3);
    }

}
