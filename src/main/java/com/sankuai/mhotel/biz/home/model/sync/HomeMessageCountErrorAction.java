package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback for the message count request. It casts the item to Throwable and passes it to
 * the model's onModuleCountError.
 */
public final class HomeMessageCountErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeMessageCountSyncModel syncModel;

    public HomeMessageCountErrorAction(HomeMessageCountSyncModel syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "552295a132f5e00e6f3e23d0ea1513bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "552295a132f5e00e6f3e23d0ea1513bb");
        } else {
            syncModel.onModuleCountError((Throwable) result);
        }
    }
}
