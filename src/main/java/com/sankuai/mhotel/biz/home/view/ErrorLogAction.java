/*
 * Stateless RxJava callback that reports each Throwable it receives through
 * ThrowableUtils.reportCrash; its behaviour matches ErrorReportAction.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;

import rx.functions.Action1;

public final class ErrorLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single shared instance is enough because the action keeps no state.
     */
    public static final Action1 handler = new ErrorLogAction();

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "220dbbb004205983c59cec2d63e1dd01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "220dbbb004205983c59cec2d63e1dd01");
        } else {
            // Any item that is not a Throwable fails this cast with a ClassCastException.
            ThrowableUtils.reportCrash((Throwable) obj);
        }
    }
}
