/*
 * Adapts an RxJava Action1 into a call on a BaseManagerFragment, handing each received item to
 * that fragment's dispatchAuthPoiType.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;

import rx.functions.Action1;

public final class AuthPoiTypeAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseManagerFragment fragment;

    public AuthPoiTypeAction(BaseManagerFragment baseManagerFragment) {
        this.fragment = baseManagerFragment;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call is forwarded there and the fragment is not invoked at all.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "655249c05a21b083340308435c558b2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "655249c05a21b083340308435c558b2b");
        } else {
            // The cast throws ClassCastException for any item that is not an AuthPoiTypeInfo,
            // while a null item passes the cast and reaches the fragment as null.
            this.fragment.dispatchAuthPoiType((AuthPoiTypeInfo) obj);
        }
    }
}
