/*
 * RxJava callback that passes each emitted HomeMessageCountModel to
 * HomeFooterPresenter.onMessageCountLoaded. It adds no logic of its own, so any null handling is
 * left to that method.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;

import rx.functions.Action1;

public final class HomeMessageCountCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeFooterPresenter presenter;

    public HomeMessageCountCallback(HomeFooterPresenter homeFooterPresenter) {
        this.presenter = homeFooterPresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e47b5824060aa5a5e1239c75cdddd4d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e47b5824060aa5a5e1239c75cdddd4d8");
            return;
        }
        // The raw Action1 type lets any Object through, so an item that is not a
        // HomeMessageCountModel throws ClassCastException here.
        this.presenter.onMessageCountLoaded((HomeMessageCountModel) obj);
    }
}
