/*
 * Bridges an RxJava Action1 callback to HomeEmptyPresenter. Each emitted value is cast to
 * HomeEmptyModel and passed to applyEmptyModel on the presenter given at construction.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeEmptyModel;

import rx.functions.Action1;

public final class EmptyDataAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeEmptyPresenter presenter;

    public EmptyDataAction(HomeEmptyPresenter homeEmptyPresenter) {
        this.presenter = homeEmptyPresenter;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // When PatchProxy reports a Robust patch for this method, the patched code handles the
        // value and the forward below is skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "f6493a21d4588b853b30f02b09b5f09a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "f6493a21d4588b853b30f02b09b5f09a");
            return;
        }
        this.presenter.applyEmptyModel((HomeEmptyModel) obj);
    }
}
