/*
 * Writes risk-module messages with a tag prefix: to the Android error log only when the debug flag
 * is set, and to the Logan upload log at level 3 when report is true.
 */
package com.meituan.android.risk.mapi.monitor.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.networklog.Logan;

public class RiskLog {

    private static boolean debug = false;

    private static boolean isDebug(){
        return debug;
    }

    public static void log(@NonNull String tag, @NonNull String msg, boolean report) {
        if(isDebug()) {
            Log.e("【RISK】MAPI-- " + tag, msg);
        }

        // log only in debug
        if(!report) {
            return;
        }

        // log uplaod report
        Logan.w("【RISK】MAPI-- " + tag + " " + msg, 3);
    }
}
