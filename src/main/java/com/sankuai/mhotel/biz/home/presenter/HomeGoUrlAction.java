/*
 * Lets an RxJava stream deliver a HomeGoUrlModel straight to HomePresenter.applyHomeGoUrl on the
 * presenter given at construction. Each call is first offered to PatchProxy, and it is cast and
 * forwarded only when no redirect applies.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;

import rx.functions.Action1;

public final class HomeGoUrlAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomePresenter presenter;

    public HomeGoUrlAction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and the return skips the
        // presenter call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cba26188db2ae30b74b0c2df9c43a4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cba26188db2ae30b74b0c2df9c43a4a");
            return;
        }
        // A value of another type throws ClassCastException; null passes the cast unchanged.
        this.presenter.applyHomeGoUrl((HomeGoUrlModel) obj);
    }
}
