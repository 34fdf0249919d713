/*
 * Forwards each item from an Rx subscription to handleResult on the HomeHeadRevenueSync given to
 * the constructor, after casting it to HomeHeadRevenueDataModel.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;

import rx.functions.Action1;

public final class HomeHeadRevenueSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeHeadRevenueSync syncModel;

    public HomeHeadRevenueSuccessAction(HomeHeadRevenueSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // If PatchProxy reports a redirect for this method, that dispatch runs in place of the
        // forwarding below.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "8adc4607b4b342e0e88e6c5b01b623b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "8adc4607b4b342e0e88e6c5b01b623b9");
            return;
        }
        // A null item passes the cast unchanged, while an item of any other type throws
        // ClassCastException.
        syncModel.handleResult((HomeHeadRevenueDataModel) result);
    }
}
