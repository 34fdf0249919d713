package com.sankuai.mhotel.egg.service.crash;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable wrapper so a restart can be posted or scheduled. It only passes the stored context to
 * RestartReceiver.showExceptionDialog.
 */
public final class RestartRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    public RestartRunnable(final Context context) {
        this.context = context;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71fcd5eb313327cdbea464441069200c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71fcd5eb313327cdbea464441069200c");
            return;
        }
        RestartReceiver.showExceptionDialog(this.context);
    }
}
