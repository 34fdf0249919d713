/*
 * Forwards each item from an Rx subscription to handleResult on the HomeGridSync given to the
 * constructor, after casting it to HomeGridModel.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;

import rx.functions.Action1;

public final class HomeGridSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeGridSync syncModel;

    public HomeGridSuccessAction(HomeGridSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // If PatchProxy reports a redirect, that dispatch replaces the forwarding below.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "85f1de745349b8941d45a9605b1e779c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "85f1de745349b8941d45a9605b1e779c");
            return;
        }
        // A null item passes the cast unchanged, while an item of any other type throws
        // ClassCastException.
        syncModel.handleResult((HomeGridModel) result);
    }
}
