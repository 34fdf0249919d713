/*
 * Click listener bound to one AccountLoginFragment that hands each clicked view to
 * _lambda$initEditTextEvent$81. Two static factories build instances and onClick does the
 * forwarding. All three route through PatchProxy first, so a replacement registered in
 * changeQuickRedirect can take over any of them.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$10 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$10(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        // Arguments are packed into an Object array so PatchProxy can pass them on whatever their
        // types.
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "52e68a2144ed7ac9b6403a1095301a4f", 4611686018427387904L)) {
            // Whatever the replacement returns is cast to View.OnClickListener; any other result
            // type throws ClassCastException here.
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "52e68a2144ed7ac9b6403a1095301a4f");
        }
        return new AccountLoginFragment$$Lambda$10(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "2e1fc4b125dc609727e1846fe702c1e5", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "2e1fc4b125dc609727e1846fe702c1e5");
        }
        return new AccountLoginFragment$$Lambda$10(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$10.changeQuickRedirect;
        // The instance call passes this as receiver and false, where the static factories pass
        // null and true.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "661160cd95816b40b2cd58eb52d6369b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "661160cd95816b40b2cd58eb52d6369b");
            return;
        }
        fragment._lambda$initEditTextEvent$81(view);
    }
}
