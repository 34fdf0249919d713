/*
 * Static entry point that forwards a page-tracking toggle to the shared StatisticsPageTracker, so
 * callers need no tracker instance. It holds no state besides the patch redirect field.
 */
package com.dianping.diting;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageTrackingSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setPageTracking(@NonNull Context context, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enabled ? (byte) 1:(byte) 0)}, null, changeQuickRedirect, true, "f2929940de752269dea56b5da124b2c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enabled ? (byte) 1:(byte) 0)}, null, changeQuickRedirect, true, "f2929940de752269dea56b5da124b2c3");
            return;
        }
        // The shared tracker is created on the first call if it does not yet exist.
        StatisticsPageTracker.getInstance().setPageTracking(context, enabled);
    }
}
