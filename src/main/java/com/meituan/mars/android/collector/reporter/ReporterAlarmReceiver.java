/*
 * Handles an alarm broadcast by moving the work onto the collector's work handler and, there,
 * triggering a location report. onReceive only posts a Runnable. The Runnable filters by action,
 * resolves the application context, then calls LocationCollector.prepare before
 * LocationReporter.report, in that order.
 */
package com.meituan.mars.android.collector.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meituan.mars.android.collector.LocationCollector;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReporterAlarmReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Runnable requires this action; broadcasts with any other action, or with a null intent,
     * are ignored.
     */
    public static final String ACTION_TIMEOUT = "com.meituan.mars.android.collector.reporter";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the PatchProxy hook reports support, the call is dispatched there and the body
        // below is skipped; the same guard opens the Runnable's run.
        if (PatchProxy.isSupport(args, this, redirect, false, "ebe9f6de5511fa3cbb37537220ce8f7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ebe9f6de5511fa3cbb37537220ce8f7a");
            return;
        }

        Handler handler = LocationCollector.getWorkHandler();
        // With no work handler the broadcast is dropped rather than handled on the receiver's
        // thread.
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect runRedirect = quickRedirect;
                if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "a6da72eca88e1b358d04530c63346f0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "a6da72eca88e1b358d04530c63346f0f");
                    return;
                }
                if (context == null) {
                    return;
                }

                if (!ACTION_TIMEOUT.equals(intent == null ? null : intent.getAction())) {
                    return;
                }

                // report receives the application context, not the receiver's; a throw here is
                // logged and leaves appContext null, which ends the run.
                Context appContext = null;
                try {
                    appContext = context.getApplicationContext();
                } catch (Throwable throwable) {
                    LogUtils.log(getClass(), throwable);
                }

                if (appContext == null) {
                    return;
                }
                LogUtils.d(getClass().getSimpleName() + " received");
                // prepare runs before report, on the same work thread.
                LocationCollector.prepare();
                LocationReporter.report(appContext);
            }
        });
    }
}
