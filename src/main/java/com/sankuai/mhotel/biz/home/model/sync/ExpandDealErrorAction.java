/*
 * Adapts an RxJava error callback to ExpandDealSync. call casts the received object to Throwable
 * and hands it to the owning block's handleError, unless an installed Robust patch takes over the
 * call first.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ExpandDealErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The block that built this action; its handleError receives the errors passed to call.
     */
    private final ExpandDealSync owner;

    public ExpandDealErrorAction(ExpandDealSync expandDealSync) {
        this.owner = expandDealSync;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b1afda3072def7f02269ed391eabe8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b1afda3072def7f02269ed391eabe8b");
            return;
        }
        this.owner.handleError((Throwable) obj);
    }
}
