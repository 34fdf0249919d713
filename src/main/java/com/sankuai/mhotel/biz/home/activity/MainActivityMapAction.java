/*
 * Raw RxJava Action1 that casts each item to a raw Map and hands it to
 * MainActivity.handleMapResult, unless a Robust patch handles the call.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class MainActivityMapAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;

    public MainActivityMapAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object p0) {
        Object obj = p0;
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0062dcf12320aa9cc00648743a4e7fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0062dcf12320aa9cc00648743a4e7fb5");
            return;
        }
        // The cast checks only that the item is a Map; key and value types are not checked, and
        // null passes through unchanged.
        this.activity.handleMapResult((Map) obj);
    }
}
