/*
 * RxJava success handler for the POI list request. It runs on the main thread because the loader
 * subscribes after observeOn(mainThread), and it passes the emitted PoiTypeInfo to onPoiListLoaded
 * for validation and saving.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.functions.Action1;

public final class PoiListSuccessCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PoiListSyncLoader loader;

    public PoiListSuccessCallback(PoiListSyncLoader poiListSyncLoader) {
        this.loader = poiListSyncLoader;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d1e3dcbb7dceaa7a71d4f0612fafbf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d1e3dcbb7dceaa7a71d4f0612fafbf7");
            return;
        }
        // A non-PoiTypeInfo item throws ClassCastException here, since the raw Action1 type does
        // no checking.
        this.loader.onPoiListLoaded((PoiTypeInfo) obj);
    }
}
