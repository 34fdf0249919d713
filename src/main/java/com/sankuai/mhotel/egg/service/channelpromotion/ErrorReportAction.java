/*
 * Shared error handler for RxJava streams: call casts the emitted value to Throwable and hands it
 * to LotteryManager.reportError, which shows it as a toast.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorReportAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The action keeps no state, so one shared instance serves every subscription.
     */
    public static final Action1 INSTANCE = new ErrorReportAction();

    @Override
    public void call(final Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b4f85be4aca8e30b056eaab2e4e60b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b4f85be4aca8e30b056eaab2e4e60b0");
            return;
        }
        LotteryManager.reportError((Throwable) o);
    }
}
