/*
 * Raw RxJava Action1 that casts each item to Throwable and passes it to MainActivity.handleError,
 * unless a Robust patch takes the call.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MainActivityErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;

    public MainActivityErrorAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object p0) {
        Object obj = p0;
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8dd3e5c9ff00d0e98b9f48b41cb8d055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8dd3e5c9ff00d0e98b9f48b41cb8d055");
            return;
        }
        // Any Throwable subtype passes the cast; an item that is not a Throwable throws
        // ClassCastException, and null reaches handleError as null.
        this.activity.handleError((Throwable) obj);
    }
}
