/*
 * Adapts an Action1 to error handling: each call casts its argument to Throwable and passes it,
 * with the MonitorListener captured at construction, to the static
 * GsonRequestBodyConverter.handleError.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final GsonRequestBodyConverter.MonitorListener callback;

    public ErrorHandler(GsonRequestBodyConverter.MonitorListener monitorListener) {
        this.callback = monitorListener;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ed32e91e57971f2434dd99c907b20af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ed32e91e57971f2434dd99c907b20af");
            return;
        }
        // A value that is not a Throwable fails this cast with ClassCastException; null passes
        // through the cast unchanged.
        GsonRequestBodyConverter.handleError(this.callback, (Throwable) obj);
    }
}
