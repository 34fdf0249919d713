/*
 * Forwards a tapped view to AccountLoginFragment._lambda$initEditEvent$72 on the fragment captured
 * at construction. Each of its three methods first asks PatchProxy.isSupport whether
 * changeQuickRedirect holds a replacement keyed by that method's string. If so,
 * PatchProxy.accessDispatch runs instead and the body below is skipped.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$1 implements View.OnClickListener {
    /**
     * Shared by every instance and by the static factories; nothing in this class assigns it, so
     * it stays null until set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; the listener keeps this fragment reachable for as long as a
     * view holds the listener.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$1(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "a73b370b28ee98a2de36070a3c0160b4", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "a73b370b28ee98a2de36070a3c0160b4");
        }
        return new AccountLoginFragment$$Lambda$1(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "a2c0da3b58610cb08e96c36f6c67eb2c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "a2c0da3b58610cb08e96c36f6c67eb2c");
        }
        return new AccountLoginFragment$$Lambda$1(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a9b82d0e466da063daa0084ca15322f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a9b82d0e466da063daa0084ca15322f4");
            return;
        }
        // Reached only when no replacement was dispatched; the clicked view is passed through
        // unchanged.
        fragment._lambda$initEditEvent$72(view);
    }
}
