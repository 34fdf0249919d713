/*
 * Stateless RxJava callback that passes every Throwable it receives to ThrowableUtils.reportCrash,
 * in the same way as ErrorLogAction.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;

import rx.functions.Action1;

public final class ErrorReportAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single shared instance is enough because the action keeps no state.
     */
    public static final Action1 handler = new ErrorReportAction();

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c53cb211a05a862a33d4bd87e8abfd62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c53cb211a05a862a33d4bd87e8abfd62");
        } else {
            // Any item that is not a Throwable fails this cast with a ClassCastException.
            ThrowableUtils.reportCrash((Throwable) obj);
        }
    }
}
