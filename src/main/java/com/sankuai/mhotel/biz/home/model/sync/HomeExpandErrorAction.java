/*
 * Adapts the error callback of an RxJava subscription to HomeExpandSyncModel. The raw Object
 * passed to Action1 is cast to Throwable and handed to onExpandError, which reports null data for
 * the block.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HomeExpandErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeExpandSyncModel owner;

    public HomeExpandErrorAction(HomeExpandSyncModel owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, "702ea35612073e291e50c93e33ade787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, "702ea35612073e291e50c93e33ade787");
            return;
        }
        // The cast is unchecked because Action1 is used raw here; the error path of the
        // subscription supplies a Throwable.
        owner.onExpandError((Throwable) arg);
    }
}
