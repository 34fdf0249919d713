/*
 * Lets an RxJava stream deliver a HomeHeadRevenueDataModel straight to
 * HomePresenter.applyHomeRevenue on the presenter given at construction. Each call is first
 * offered to PatchProxy, and it is cast and forwarded only when no redirect applies.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;

import rx.functions.Action1;

public final class HomeRevenueAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomePresenter presenter;

    public HomeRevenueAction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and the return skips
        // applyHomeRevenue.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed2fdb48a1f1f360be36efc03acf8c4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed2fdb48a1f1f360be36efc03acf8c4a");
            return;
        }
        // A value of another type throws ClassCastException; null reaches applyHomeRevenue as
        // null.
        this.presenter.applyHomeRevenue((HomeHeadRevenueDataModel) obj);
    }
}
