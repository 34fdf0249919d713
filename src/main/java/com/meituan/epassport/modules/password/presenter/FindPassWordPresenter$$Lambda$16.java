/*
 * Turns a FindPassWordPresenter into an RxJava Action1 that passes each item to
 * _lambda$sendSmsCodeInternal$69 as a BizApiResponse. lambdaFactory$ builds the instance, and call
 * casts and forwards the item. Before doing its own work, each one checks PatchProxy.isSupport
 * with the static changeQuickRedirect shared across instances. When that returns true, it hands
 * over to PatchProxy.accessDispatch.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$16 implements Action1 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that receives each response; it is final and never reassigned.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$16(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$16.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "29929f4871c00097428542d3cbc98ecf", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "29929f4871c00097428542d3cbc98ecf") : new FindPassWordPresenter$$Lambda$16(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$16.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "49c80be9d9f88cd8fbf3fad5c8bd2c06", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "49c80be9d9f88cd8fbf3fad5c8bd2c06") : new FindPassWordPresenter$$Lambda$16(findPassWordPresenter);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$16.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a7a3137251a4507aa17e17e3ed48798");
        } else {
            // The cast to BizApiResponse throws ClassCastException for any other item type; a null
            // item reaches the presenter as null.
            this.arg$1._lambda$sendSmsCodeInternal$69((BizApiResponse) obj);
        }
    }
}
