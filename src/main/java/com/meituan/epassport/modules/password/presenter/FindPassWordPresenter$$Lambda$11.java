/*
 * Turns a FindPassWordPresenter into an RxJava Action1 that hands each item it is given to
 * _lambda$sendSmsPasswordInternal$63 as a BizApiResponse. lambdaFactory$ builds the instance
 * around the presenter, and call does the cast and the forwarding. Each of these first passes its
 * arguments to PatchProxy.isSupport with the static changeQuickRedirect shared across instances.
 * When that check is true, it returns or runs PatchProxy.accessDispatch instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$11 implements Action1 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one captured value. call dereferences it on every invocation, so a null presenter given
     * to the factory fails only when call runs, not at construction.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$11(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$11.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "95b25def4942db7257b8cbae9b806b74", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "95b25def4942db7257b8cbae9b806b74") : new FindPassWordPresenter$$Lambda$11(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$11.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9bec084cad4b92cd53a0e4e781bee7a8", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9bec084cad4b92cd53a0e4e781bee7a8") : new FindPassWordPresenter$$Lambda$11(findPassWordPresenter);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b5ee280bed4b0084f4f2f518e9afced");
        } else {
            // The item is cast to BizApiResponse, so an item of any other type throws
            // ClassCastException here rather than inside the presenter.
            this.arg$1._lambda$sendSmsPasswordInternal$63((BizApiResponse) obj);
        }
    }
}
