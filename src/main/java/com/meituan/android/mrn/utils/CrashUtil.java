/*
 * Hands a message and throwable to CrashReportSender.reportThrowable, and any Throwable thrown
 * while reporting is caught and dropped so the caller carries on.
 */
package com.meituan.android.mrn.utils;

import com.meituan.crashreporter.CrashReportSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement for this method, the call is sent there
        // and the reporting below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a6d5f4b68e931f8e3b42bb177f2453a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a6d5f4b68e931f8e3b42bb177f2453a4");
            return;
        }
        try {
            CrashReportSender.reportThrowable(throwable, 1, msg,false);
        } catch (Throwable ignored) {

        }
    }
}
