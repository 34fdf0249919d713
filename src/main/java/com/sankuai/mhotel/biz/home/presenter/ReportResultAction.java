/*
 * Lets an RxJava subscription deliver report results without holding a presenter. The untyped
 * value is cast to APIResult before it is forwarded.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

/**
 * Stateless handler shared through REPORT_ACTION; it passes each report result to
 * HomeExpandPresenter.onReportResponse.
 */
public final class ReportResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 REPORT_ACTION = new ReportResultAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // A matching Robust patch handles the result instead, and the forward is skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "de3c3dcba390372c5336573d1ea406bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "de3c3dcba390372c5336573d1ea406bc");
            return;
        }
        // Anything other than an APIResult fails this cast with ClassCastException.
        HomeExpandPresenter.onReportResponse((APIResult) obj);
    }
}
