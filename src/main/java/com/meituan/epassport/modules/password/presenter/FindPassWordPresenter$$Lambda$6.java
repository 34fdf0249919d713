/*
 * Runs the captured FindPassWordPresenter's _lambda$sendSmsAccountInternal$57 with a boolean fixed
 * at creation, exposed as an RxJava Action0 that takes no input and returns nothing.
 * lambdaFactory$ and the private get$Lambda both build the wrapper from the presenter and that
 * flag. The factories and call each first ask PatchProxy, through the static changeQuickRedirect
 * hook, whether a replacement is registered, and run it instead when one is.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$6 implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * The only per-call input; because call takes no arguments, this captured value is the sole
     * thing that can differ between two wrappers on the same presenter.
     */
    private final boolean arg$2;

    public FindPassWordPresenter$$Lambda$6(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = flag;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        // PatchProxy takes only an Object array, so the boolean is boxed as a Byte: true becomes 1
        // and false becomes 0.
        Object[] args = new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d7ddbbf2955231feff9dcc39e59ded5c", 4611686018427387904L)) {
            return (Action0) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d7ddbbf2955231feff9dcc39e59ded5c");
        }
        return new FindPassWordPresenter$$Lambda$6(findPassWordPresenter, flag);
    }

    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, boolean flag) {
        Object[] args = new Object[]{findPassWordPresenter, new Byte(flag ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "958d520d1f1c7a8144f1d09c06d8b89c", 4611686018427387904L)) {
            return (Action0) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "958d520d1f1c7a8144f1d09c06d8b89c");
        }
        return new FindPassWordPresenter$$Lambda$6(findPassWordPresenter, flag);
    }

    @Override
    public void call() {
        // call has no parameters, so an empty array goes to PatchProxy; the flag is read from the
        // field below, not from args.
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5a8ca53f11f015dba4f468c790f1259a");
        } else {
            // Reached only when no replacement is supported; the captured flag is passed
            // unchanged.
            this.arg$1._lambda$sendSmsAccountInternal$57(this.arg$2);
        }
    }
}
