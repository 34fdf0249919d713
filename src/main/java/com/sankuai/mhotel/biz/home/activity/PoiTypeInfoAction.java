/*
 * Passes PoiTypeInfo values from an RxJava stream to the home activity. Each emitted object is
 * cast and delivered to onPoiTypeInfo on the MainActivity captured at construction.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.functions.Action1;

public final class PoiTypeInfoAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public PoiTypeInfoAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported patch in changeQuickRedirect takes over the call through accessDispatch, and
        // the delivery below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3f408ab88733a6c63158da0822b0e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3f408ab88733a6c63158da0822b0e92");
            return;
        }
        // Any emitted value that is not a PoiTypeInfo fails here with ClassCastException. A null
        // is delivered as is.
        this.activity.onPoiTypeInfo((PoiTypeInfo) obj);
    }
}
