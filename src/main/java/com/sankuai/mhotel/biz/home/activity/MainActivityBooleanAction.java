/*
 * Raw RxJava Action1 that casts each emitted item to Boolean and passes it to
 * MainActivity.handleBooleanResult, unless a Robust patch handles the call.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MainActivityBooleanAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;

    public MainActivityBooleanAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object p0) {
        Object obj = p0;
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41b8b82bc86256667f259e658975ec77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41b8b82bc86256667f259e658975ec77");
            return;
        }
        // An item that is not a Boolean throws ClassCastException here; a null item passes the
        // cast and reaches handleBooleanResult as null.
        this.activity.handleBooleanResult((Boolean) obj);
    }
}
