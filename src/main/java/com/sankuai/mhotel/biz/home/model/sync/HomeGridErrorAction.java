/*
 * Forwards a failure from an Rx subscription to handleError on the HomeGridSync given to the
 * constructor, and keeps no other state.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HomeGridErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeGridSync syncModel;

    public HomeGridErrorAction(HomeGridSync syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        // When PatchProxy reports a redirect for this method, the call goes through accessDispatch
        // and the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "fc0384fb9f8e3b7e574f2ef7a2a5e5f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "fc0384fb9f8e3b7e574f2ef7a2a5e5f3");
            return;
        }
        // An item that is not a Throwable makes this cast throw ClassCastException.
        syncModel.handleError((Throwable) result);
    }
}
