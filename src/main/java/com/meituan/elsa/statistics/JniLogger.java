/*
 * Gives native code a static d(tag, msg) entry point that forwards to LogDispatcher under the
 * ElsaLog_ prefix, and @Keep preserves the class and method for lookup by name from JNI.
 */
package com.meituan.elsa.statistics;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Logger for JNI
 */
@Keep
public class JniLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void d(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "1e9674026f2242dfdfad4deb3cb0bb10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "1e9674026f2242dfdfad4deb3cb0bb10");
            return;
        }
        // Calls arriving through d are logged at info level.
        LogDispatcher.info("ElsaLog_", tag, msg);
    }
}
