/*
 * Wraps one FindPassWordPresenter as an RxJava Func2, so that combining two String values hands
 * them to that presenter's _lambda$null$66 and returns whatever it produces. lambdaFactory$ builds
 * the wrapper, and the private get$Lambda has the same body. call does the forwarding. The
 * factories and call each first ask PatchProxy, through the static changeQuickRedirect field,
 * whether a replacement is registered. When one is, the dispatched result is returned and the
 * normal body is skipped.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$18 implements Func2 {
    /**
     * Static, so one hook is shared by every instance of this class; assigning it changes how all
     * existing and future wrappers behave at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$18(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$18.changeQuickRedirect;
        // Each method passes its own distinct key string, so a replacement registered for the
        // factory does not also take over call.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f395a2af9232376a99f5885f5b72f081", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f395a2af9232376a99f5885f5b72f081");
        }
        return new FindPassWordPresenter$$Lambda$18(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$18.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6fcebae9f1aa43972b83ac863b63ba5d", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6fcebae9f1aa43972b83ac863b63ba5d");
        }
        return new FindPassWordPresenter$$Lambda$18(findPassWordPresenter);
    }

    @Override
    public Object call(Object first, Object second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$18.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c497708dfc5b9dc2dcca092cb17c17f4");
        }
        // Both arguments are cast to String before forwarding, so a non-String value fails here
        // with ClassCastException, while null passes the cast and reaches the presenter unchanged.
        return this.arg$1._lambda$null$66((String) first, (String) second);
    }
}
