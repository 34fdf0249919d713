/*
 * Turns a Throwable into a value by delegating to the captured presenter's
 * _lambda$requestMaskMobileInternal$52, exposed as an RxJava Func1. The wrapper holds only the
 * presenter; the error arrives as the call argument. Both lambdaFactory$ and the private
 * get$Lambda create it the same way. The factories and call each check PatchProxy with the static
 * changeQuickRedirect hook first, and return the dispatched result when a replacement is
 * registered.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$2 implements Func1 {
    /**
     * One hook for the whole class, read by both factories and by call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$2(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "300a900b57acd63ddd0b3baee99859ce", 4611686018427387904L)) {
            // The dispatched object is cast to Func1, so a replacement must return something of
            // that type or this line throws ClassCastException.
            return (Func1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "300a900b57acd63ddd0b3baee99859ce");
        }
        return new FindPassWordPresenter$$Lambda$2(findPassWordPresenter);
    }

    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "21ef0b8472a4bab3f82dda3b2016b87e", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "21ef0b8472a4bab3f82dda3b2016b87e");
        }
        return new FindPassWordPresenter$$Lambda$2(findPassWordPresenter);
    }

    @Override
    public Object call(Object value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "37670acc5208c7514a23bf13a71fe614");
        }
        // The argument is cast to Throwable, so only error values may reach this function;
        // anything else throws ClassCastException before the presenter is called.
        return this.arg$1._lambda$requestMaskMobileInternal$52((Throwable) value);
    }
}
