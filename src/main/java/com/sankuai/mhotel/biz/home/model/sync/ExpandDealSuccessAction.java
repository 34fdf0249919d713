/*
 * Adapts an RxJava success callback to ExpandDealSync. call casts the emitted value to APIResult
 * and passes it to the owning block's handleResult, unless an installed Robust patch intercepts
 * the call.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ExpandDealSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ExpandDealSync owner;

    public ExpandDealSuccessAction(ExpandDealSync expandDealSync) {
        this.owner = expandDealSync;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch covers this method, the patched body runs instead and the local
        // forwarding below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14f6a42e10f28e6912f9d148bd15cd35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14f6a42e10f28e6912f9d148bd15cd35");
            return;
        }
        this.owner.handleResult((APIResult) obj);
    }
}
