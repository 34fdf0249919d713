/*
 * Action1 tied to an AccountLoginFragment that calls _lambda$initEvent$78 for each value it
 * receives. The value is cast to Void, a cast that null passes and any object of another type
 * fails. Both factories and call yield to PatchProxy.accessDispatch when a replacement is
 * registered in changeQuickRedirect.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

final public class AccountLoginFragment$$Lambda$7 implements Action1 {
    /**
     * One static hook for the class; every instance and both factories read the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$7(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "d55885930896d601d5a6f575e125786d", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "d55885930896d601d5a6f575e125786d");
        }
        return new AccountLoginFragment$$Lambda$7(fragment);
    }

    /**
     * Public entry point; without a replacement it returns a new listener on each call, bound to
     * the given fragment.
     */
    public static Action1 lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "4d3ea31613b42a20a7ada45c8d5dc3c6", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "4d3ea31613b42a20a7ada45c8d5dc3c6");
        }
        return new AccountLoginFragment$$Lambda$7(fragment);
    }

    @Override
    public void call(Object o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a069d6df7c4ac6084a68fa710b2f6af7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a069d6df7c4ac6084a68fa710b2f6af7");
            return;
        }
        // A non-null value of any other type throws ClassCastException here instead of reaching
        // the fragment.
        fragment._lambda$initEvent$78((Void) o);
    }
}
