/*
 * RxJava error handler for the POI list request started by PoiListSyncLoader.startRequestData. It
 * forwards the Throwable to onPoiListError, which reports null through notifyData.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class PoiListErrorCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PoiListSyncLoader loader;

    public PoiListErrorCallback(PoiListSyncLoader poiListSyncLoader) {
        this.loader = poiListSyncLoader;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3d38371fbe0864b4ad3333d2746af55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3d38371fbe0864b4ad3333d2746af55");
            return;
        }
        // The raw Action1 hands over an Object. RxJava error callbacks receive a Throwable, so the
        // cast holds for this stream.
        this.loader.onPoiListError((Throwable) obj);
    }
}
