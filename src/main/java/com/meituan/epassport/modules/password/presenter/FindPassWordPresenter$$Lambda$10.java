/*
 * Wraps a FindPassWordPresenter as an RxJava Action0, so that its
 * _lambda$sendSmsPasswordInternal$62 method can run as a no-argument callback. lambdaFactory$
 * creates the wrapper, and call invokes that method on the held presenter without returning
 * anything. Before either runs its default body, it checks PatchProxy.isSupport against the
 * class-wide static changeQuickRedirect. If the check is true, PatchProxy.accessDispatch runs in
 * place of the default body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$10 implements Action0 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$10(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$10.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b98349af207e8513e2e66a3b5cdf0812", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b98349af207e8513e2e66a3b5cdf0812") : new FindPassWordPresenter$$Lambda$10(findPassWordPresenter);
    }

    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$10.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "428c01dcf7f2ab5100d39b81cdf728f9", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "428c01dcf7f2ab5100d39b81cdf728f9") : new FindPassWordPresenter$$Lambda$10(findPassWordPresenter);
    }

    @Override
    public void call() {
        // The array is empty because call takes no parameters. It is the argument list that
        // PatchProxy receives for both the check and the dispatch.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49be0ce821f760b6e55d0e89e6ed8c7a");
        } else {
            // This is reached only when isSupport returned false, so a single call runs either the
            // dispatched code or this presenter method, never both.
            this.arg$1._lambda$sendSmsPasswordInternal$62();
        }
    }
}
