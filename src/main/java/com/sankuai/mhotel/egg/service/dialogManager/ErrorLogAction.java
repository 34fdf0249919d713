/*
 * Rx error handler, shared as a single instance, that logs stream errors through
 * DialogManager.logError.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One stateless instance, passed by DialogManager.init as the error handler of its
     * subscription.
     */
    public static final Action1 ERROR_ACTION = new ErrorLogAction();

    @Override
    public void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "945e317aeb54a5d65b27b239211cbb40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "945e317aeb54a5d65b27b239211cbb40");
            return;
        }
        // The cast assumes an Rx error callback, which always supplies a Throwable.
        DialogManager.logError((Throwable) throwable);
    }
}
