package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;

import rx.functions.Action1;

/**
 * Success callback for the message count request. It casts each emitted item to
 * HomeMessageCountModel and passes it to the model's
 * onModuleCountLoaded.
 */
public final class HomeMessageCountSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeMessageCountSyncModel syncModel;

    public HomeMessageCountSuccessAction(HomeMessageCountSyncModel syncModel) {
        this.syncModel = syncModel;
    }

    @Override
    public void call(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "9f4bc93b005e0d1b98354a881f91e5d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "9f4bc93b005e0d1b98354a881f91e5d3");
        } else {
            syncModel.onModuleCountLoaded((HomeMessageCountModel) result);
        }
    }
}
