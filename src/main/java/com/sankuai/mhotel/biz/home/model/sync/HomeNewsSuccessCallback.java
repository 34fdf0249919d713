/*
 * RxJava success handler for the home-news request. HomeNewsSyncLoader subscribes it after
 * observeOn(mainThread), so it runs on the main thread and hands the emitted response to
 * onNewsLoaded, where the null and status checks happen.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;

import rx.functions.Action1;

public final class HomeNewsSuccessCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeNewsSyncLoader loader;

    public HomeNewsSuccessCallback(HomeNewsSyncLoader homeNewsSyncLoader) {
        this.loader = homeNewsSyncLoader;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c915e26741ce88846d82b3139ba0b3f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c915e26741ce88846d82b3139ba0b3f2");
            return;
        }
        // The raw Action1 type does no checking, so an item that is not a HomeNewsModel throws
        // ClassCastException here.
        this.loader.onNewsLoaded((HomeNewsModel) obj);
    }
}
