/*
 * Lets an RxJava stream deliver a locally sourced PoiTypeInfo to HomePresenter.applyPoiTypeInfo on
 * the presenter given at construction, unless PatchProxy redirects the call.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.functions.Action1;

public final class LocalPoiAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomePresenter presenter;

    public LocalPoiAction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and the return skips
        // applyPoiTypeInfo.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66dcdc081798fa56c67d9505b4ea0c0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66dcdc081798fa56c67d9505b4ea0c0a");
            return;
        }
        // A value of another type throws ClassCastException; null reaches applyPoiTypeInfo as
        // null.
        this.presenter.applyPoiTypeInfo((PoiTypeInfo) obj);
    }
}
