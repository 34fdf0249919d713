/*
 * Func1 mapping function bound to one AccountLoginFragment. It casts each incoming value to
 * AccountLoginInfo and returns whatever _lambda$initEvent$76 yields for it. Both factories and
 * call check PatchProxy first, so a replacement in changeQuickRedirect can supply the function or
 * the mapped value instead.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

final public class AccountLoginFragment$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; the fragment stays reachable while anything holds this
     * function.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$5(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static Func1 obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "4d2043f23dd3d14bd8842cce5ab29780", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "4d2043f23dd3d14bd8842cce5ab29780");
        }
        return new AccountLoginFragment$$Lambda$5(fragment);
    }

    public static Func1 lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "cea70b8793c1f87a3c165a859353c8ec", 4611686018427387904L)) {
            // A replacement's result is cast to Func1; a different type throws ClassCastException
            // at this line.
            return (Func1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "cea70b8793c1f87a3c165a859353c8ec");
        }
        return new AccountLoginFragment$$Lambda$5(fragment);
    }

    @Override
    public Object call(Object o) {
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5b44fe6b7323b45b3ecdc84d91b5afbf", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5b44fe6b7323b45b3ecdc84d91b5afbf");
        }
        // The cast fails with ClassCastException if anything other than AccountLoginInfo arrives;
        // null passes the cast and reaches the fragment.
        return fragment._lambda$initEvent$76((AccountLoginInfo) o);
    }
}
