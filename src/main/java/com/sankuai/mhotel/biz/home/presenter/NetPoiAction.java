/*
 * Lets an RxJava stream deliver a network-fetched PoiTypeInfo to HomePresenter.applyNetPoiTypeInfo
 * on the presenter given at construction, unless PatchProxy redirects the call.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.functions.Action1;

public final class NetPoiAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomePresenter presenter;

    public NetPoiAction(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs instead and the return skips
        // applyNetPoiTypeInfo.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44ed12366d2b4f9907cc90e817acc2c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44ed12366d2b4f9907cc90e817acc2c8");
            return;
        }
        // A value of another type throws ClassCastException; null reaches applyNetPoiTypeInfo as
        // null.
        this.presenter.applyNetPoiTypeInfo((PoiTypeInfo) obj);
    }
}
