/*
 * Adapts an RxJava Action1 into error handling on a BaseManagerFragment, passing each received
 * item to its handleError.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ManagerErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseManagerFragment fragment;

    public ManagerErrorAction(BaseManagerFragment baseManagerFragment) {
        this.fragment = baseManagerFragment;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement through changeQuickRedirect, that replacement runs
        // and handleError is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87ef0b60740c69c1163358149d26fc29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87ef0b60740c69c1163358149d26fc29");
        } else {
            // The item must be a Throwable, as an RxJava error callback receives; any other type
            // makes this cast throw ClassCastException.
            this.fragment.handleError((Throwable) obj);
        }
    }
}
