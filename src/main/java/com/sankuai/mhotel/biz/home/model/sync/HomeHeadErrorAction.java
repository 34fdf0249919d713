/*
 * Forwards a failure from an Rx subscription to handleError on the HomeHeadSync given to the
 * constructor, and holds no other state.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HomeHeadErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeHeadSync syncModel;

    public HomeHeadErrorAction(HomeHeadSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // A patch redirect reported by PatchProxy takes over the call, and the forwarding is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1a93f898ad9b20da1353fcc1f0a8a024", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1a93f898ad9b20da1353fcc1f0a8a024");
            return;
        }
        // The cast expects a Throwable, and any other item type throws ClassCastException.
        syncModel.handleError((Throwable) result);
    }
}
