/*
 * Lets an RxJava stream deliver a HomeHeadModel straight to HomePresenter.applyHomeHead on the
 * presenter given at construction. Each call is first offered to PatchProxy, and it is cast and
 * forwarded only when no redirect applies.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;

import rx.functions.Action1;

public final class HomeHeadAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomePresenter presenter;

    public HomeHeadAction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and the return skips
        // applyHomeHead.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c25f37e0a6971e0b59537acbefef1dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c25f37e0a6971e0b59537acbefef1dd8");
            return;
        }
        // A value of another type throws ClassCastException; null reaches applyHomeHead as null.
        this.presenter.applyHomeHead((HomeHeadModel) obj);
    }
}
