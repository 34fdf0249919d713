/*
 * Diagnostic reporting base in which prepare, report, flush, reportEvent and reportActivity have
 * empty bodies and getDefaultRatio returns 0.0. reset only hands the call to
 * PatchProxy.accessDispatch when PatchProxy.isSupport accepts the static redirect; otherwise it
 * returns without effect.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiagnoseBase {
    /**
     * Static patch hook that reset passes to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static double ratio;

    public static void prepare(Context hostContext, String requestId) throws Exception {
    }

    public static double getDefaultRatio() {
        return 0.0d;
    }

    public void report() {
    }

    public void reset() {
        ChangeQuickRedirect changeQuickRedirect = DiagnoseBase.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56a195906485a37c61ad3ed1f53ebc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56a195906485a37c61ad3ed1f53ebc82");
        }
    }

    public void flush() {
    }

    public void reportEvent(String eventInfo) {
    }

    public void reportActivity(Activity activity) {
    }
}
