/*
 * Delivers a BizApiResponse to the captured FindPassWordPresenter's
 * _lambda$requestMaskMobileInternal$53 as an RxJava Action1, a side effect with no return value.
 * The wrapper keeps only the presenter, and each call supplies the response. lambdaFactory$ and
 * the private get$Lambda create it identically. Before acting, the factories and call consult
 * PatchProxy with the static changeQuickRedirect hook, and a supported replacement runs in place
 * of the presenter call.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$3 implements Action1 {
    /**
     * Class-wide hook read by every factory and call; one assignment affects all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$3(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "629d32913f9440dc8d9745214d934721", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "629d32913f9440dc8d9745214d934721");
        }
        return new FindPassWordPresenter$$Lambda$3(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f74a500d1dda5b6d08455fa5710ec3fb", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f74a500d1dda5b6d08455fa5710ec3fb");
        }
        return new FindPassWordPresenter$$Lambda$3(findPassWordPresenter);
    }

    @Override
    public void call(Object value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$3.changeQuickRedirect;
        // The presenter call sits in the else branch, so a patched call skips it entirely; because
        // Action1 returns nothing, whatever accessDispatch returns is discarded.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a388d80004767f91e3a69c5871567616");
        } else {
            // The value is cast to BizApiResponse, so any other type throws ClassCastException
            // before the presenter sees it; null is passed through.
            this.arg$1._lambda$requestMaskMobileInternal$53((BizApiResponse) value);
        }
    }
}
