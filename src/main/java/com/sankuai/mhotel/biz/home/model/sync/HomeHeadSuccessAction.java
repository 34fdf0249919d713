/*
 * Forwards each item from an Rx subscription to handleResult on the HomeHeadSync given to the
 * constructor, after casting it to HomeHeadModel.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;

import rx.functions.Action1;

public final class HomeHeadSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeHeadSync syncModel;

    public HomeHeadSuccessAction(HomeHeadSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // When PatchProxy reports a redirect, the call is dispatched through it and the forwarding
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ddaa2582845527f68c0de1310ad01e65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ddaa2582845527f68c0de1310ad01e65");
            return;
        }
        // A null item passes the cast unchanged, while an item of any other type throws
        // ClassCastException.
        syncModel.handleResult((HomeHeadModel) result);
    }
}
