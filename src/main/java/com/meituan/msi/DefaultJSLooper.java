/*
 * Runs jobs on the thread of a given Looper: the constructor builds one Handler bound to that
 * Looper, and invoke posts each Runnable to it. A job is dropped with only a log line, never an
 * exception, when the thread is gone, the looper is quitting or posting throws.
 */
package com.meituan.msi;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DefaultJSLooper implements JSLooper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Looper jsLooper;
    private Handler jsHandler;

    public DefaultJSLooper(@NonNull Looper jsLooper) {
        // When a patch is installed for this constructor, the patched body runs instead and both
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{jsLooper}, this, changeQuickRedirect, false, "6f8c9c95a7dc7d9038dccce02ddb921c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsLooper}, this, changeQuickRedirect, false, "6f8c9c95a7dc7d9038dccce02ddb921c");
            return;
        }
        this.jsLooper = jsLooper;
        this.jsHandler = new Handler(jsLooper);
    }

    @Override
    public void invoke(@NonNull Runnable job) {
        if (PatchProxy.isSupport(new Object[]{job}, this, changeQuickRedirect, false, "3b867a9f7d3c4c1399e75989e1d123a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{job}, this, changeQuickRedirect, false, "3b867a9f7d3c4c1399e75989e1d123a4");
            return;
        }
        Thread jsThread = jsLooper.getThread();
        if (jsThread == null || !jsThread.isAlive()) {
            MsiLog.log("DefaultJSLooper skip invoke: JS thread is dead");
            return;
        }
        try {
            // post returns false once the looper has quit, and the job is then discarded rather
            // than run.
            if (!jsHandler.post(job)) {
                MsiLog.log("DefaultJSLooper skip invoke: JS looper is quitting");
            }
        } catch (IllegalStateException e) {
            MsiLog.log("DefaultJSLooper skip invoke with IllegalStateException: " + e.getMessage());
        }
    }
}
