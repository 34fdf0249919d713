/*
 * Wraps a FindPassWordPresenter as an RxJava Func1 from Throwable to a result object, delegating
 * to the presenter's _lambda$sendSmsPasswordInternal$61. Unlike the Action1 wrappers, call returns
 * a value. That value is the presenter method's result, or the object PatchProxy.accessDispatch
 * returns when PatchProxy.isSupport reports a patch for changeQuickRedirect.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$9 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    /**
     * Keeps only the presenter, with no PatchProxy check, so call depends on the presenter's own
     * state alone.
     */
    public FindPassWordPresenter$$Lambda$9(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = {findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$9.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b84bd83171930a8432272faed9581197", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b84bd83171930a8432272faed9581197") : new FindPassWordPresenter$$Lambda$9(findPassWordPresenter);
    }

    /**
     * Returns a new Func1 per call unless a patch supplies one, which is then cast to Func1.
     */
    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = {findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$9.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "360b08b94e48daa8ebc1fdfe24fd35f4", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "360b08b94e48daa8ebc1fdfe24fd35f4") : new FindPassWordPresenter$$Lambda$9(findPassWordPresenter);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // When patched, the dispatched object is returned as the function result and the presenter
        // is not consulted. Otherwise the argument must be a Throwable or null, or the cast throws
        // ClassCastException.
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$9.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "616ef7a34f91cf67e523cad51b4b7282", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "616ef7a34f91cf67e523cad51b4b7282");
        }
        return this.arg$1._lambda$sendSmsPasswordInternal$61((Throwable) obj);
    }
}
