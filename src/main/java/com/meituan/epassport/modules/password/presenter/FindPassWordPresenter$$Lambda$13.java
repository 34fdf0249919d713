/*
 * Adapts a FindPassWordPresenter to the RxJava Func2 interface, so that two String inputs can be
 * combined by _lambda$sendSmsCodeInternal$65. lambdaFactory$ builds the adapter around the
 * presenter. call casts both arguments and returns whatever that method produces. Every factory
 * call and every call first checks PatchProxy.isSupport with the static changeQuickRedirect shared
 * by all instances. When the check is true, it returns PatchProxy.accessDispatch's value instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$13 implements Func2 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that supplies the combining logic; it is final and fixed for the adapter's
     * lifetime.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$13(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$13.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2180f16ef9843e003c9bf9fdb960e3c9", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2180f16ef9843e003c9bf9fdb960e3c9") : new FindPassWordPresenter$$Lambda$13(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$13.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "96a26f5d7c2433036ffb820506f50fcc", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "96a26f5d7c2433036ffb820506f50fcc") : new FindPassWordPresenter$$Lambda$13(findPassWordPresenter);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = new Object[]{obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$13.changeQuickRedirect;
        // The arguments keep their order: obj becomes the presenter's first String and obj2 its
        // second. A non-String argument throws ClassCastException.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1059c43027eb5f9dd98aa6122ea31de1") : this.arg$1._lambda$sendSmsCodeInternal$65((String) obj, (String) obj2);
    }
}
