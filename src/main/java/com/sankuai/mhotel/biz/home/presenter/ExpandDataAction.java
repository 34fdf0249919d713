/*
 * Bridges an RxJava Action1 to HomeExpandPresenter. Each emitted value is cast to HomeExpandModel
 * and passed to onExpandDataLoaded on the presenter given at construction.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;

import rx.functions.Action1;

public final class ExpandDataAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeExpandPresenter presenter;

    public ExpandDataAction(HomeExpandPresenter homeExpandPresenter) {
        this.presenter = homeExpandPresenter;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "04784b3e43e10c764489dca771b25a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "04784b3e43e10c764489dca771b25a72");
            return;
        }
        // A value of any other type throws ClassCastException here instead of reaching the
        // presenter.
        this.presenter.onExpandDataLoaded((HomeExpandModel) obj);
    }
}
