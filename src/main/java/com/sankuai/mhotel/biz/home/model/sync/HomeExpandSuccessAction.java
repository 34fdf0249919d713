/*
 * Adapts the success callback of the home spread-ads subscription to HomeExpandSyncModel. Each
 * emitted item is cast to HomeExpandModel and passed to onExpandLoaded, which uses the status to
 * decide whether to publish it.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;

import rx.functions.Action1;

public final class HomeExpandSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeExpandSyncModel owner;

    public HomeExpandSuccessAction(HomeExpandSyncModel owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, "41d63248256f2b791037dd83946b56d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, "41d63248256f2b791037dd83946b56d0");
            return;
        }
        // A null item reaches onExpandLoaded as null and ends as notifyData(null); an item of any
        // other type throws ClassCastException here.
        owner.onExpandLoaded((HomeExpandModel) arg);
    }
}
