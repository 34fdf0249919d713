/*
 * RxJava error handler for the home-news request that HomeNewsSyncLoader.startRequestData
 * subscribes. It forwards the failure to that loader's onNewsError, which passes null to
 * notifyData.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HomeNewsErrorCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeNewsSyncLoader loader;

    public HomeNewsErrorCallback(HomeNewsSyncLoader homeNewsSyncLoader) {
        this.loader = homeNewsSyncLoader;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac9ecd5f389e78592eaba8270ed62e37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac9ecd5f389e78592eaba8270ed62e37");
            return;
        }
        // The raw Action1 receives a plain Object. The cast relies on RxJava error callbacks
        // always being handed a Throwable.
        this.loader.onNewsError((Throwable) obj);
    }
}
