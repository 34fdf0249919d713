/*
 * Forwards a failure from an Rx subscription to handleError on the HomeHeadRevenueSync given to
 * the constructor, and keeps no other state.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HomeHeadRevenueErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeHeadRevenueSync syncModel;

    public HomeHeadRevenueErrorAction(HomeHeadRevenueSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // When PatchProxy reports a redirect, accessDispatch handles the call and the forwarding
        // below does not run.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "13c7b6807149de76038939de783841b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "13c7b6807149de76038939de783841b8");
            return;
        }
        // The cast expects a Throwable, and any other item type throws ClassCastException.
        syncModel.handleError((Throwable) result);
    }
}
