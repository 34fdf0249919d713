/*
 * Helpers that inspect a Throwable's cause chain and pass a throwable on to CrashReporter or turn
 * it into a string. getRootCauseMessage builds on getRootCause, which follows getCause links down
 * to the innermost throwable.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.util.Log;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;

public class ThrowableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns "" for a null throwable; otherwise it returns the root cause's message, which may
     * itself be null.
     */
    public static String getRootCauseMessage(Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = ThrowableUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "b427e0df07d85ef34b3382a1f4d08c27", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "b427e0df07d85ef34b3382a1f4d08c27");
        }
        Throwable root = getRootCause(throwable);
        return root == null ? "" : root.getMessage();
    }

    public static Throwable getRootCause(Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = ThrowableUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "d9aec96e2c217f70b592a1fdf698ef25", 4611686018427387904L)) {
            return (Throwable) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "d9aec96e2c217f70b592a1fdf698ef25");
        }
        if (throwable == null) {
            return null;
        }
        // Recurses once per cause link; a throwable with no cause is its own root.
        return throwable.getCause() == null ? throwable : getRootCause(throwable.getCause());
    }

    public static void reportCrash(Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect = ThrowableUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "f854726421a53b8786ea92bd440f35e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "f854726421a53b8786ea92bd440f35e4");
            return;
        }
        // The report carries the top activity's simple class name, or the text "null" when there
        // is no top activity.
        Activity activity = MHotelActivityManager.getInstance().getTopActivity();
        CrashReporter.reportException(throwable, 1, activity != null ? activity.getClass().getSimpleName() : "null", false);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
