/*
 * Reports whether the app is debuggable by testing the debuggable bit in its application flags; a
 * null context counts as not debuggable.
 */
package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugChecker {

    public static boolean isDebuggable(Context context) {
        if (context == null)
            return false;
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    }
}
