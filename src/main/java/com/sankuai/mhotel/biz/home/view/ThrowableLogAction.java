/*
 * Provides a shared, stateless RxJava Action1 for error callbacks that casts each emitted value to
 * Throwable and passes it to ThrowableUtils.reportCrash.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;

import rx.functions.Action1;

public final class ThrowableLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 instance = new ThrowableLogAction();

    @Override
    public void call(Object spec) {
        if (PatchProxy.isSupport(new Object[]{spec}, this, changeQuickRedirect, false, "220dbbb004205983c59cec2d63e1dd01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spec}, this, changeQuickRedirect, false, "220dbbb004205983c59cec2d63e1dd01");
            return;
        }
        // The cast assumes the action is subscribed only as an error handler, so anything that is
        // not a Throwable throws ClassCastException.
        ThrowableUtils.reportCrash((Throwable) spec);
    }
}
