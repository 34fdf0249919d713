/*
 * Wires one click target to AccountLoginFragment._lambda$initEditEvent$73, keeping a final
 * reference to the fragment it was created for. In the unpatched path, lambdaFactory$ and the
 * private obtain each build a new listener. Like onClick, each defers to PatchProxy.accessDispatch
 * when PatchProxy.isSupport reports a replacement in changeQuickRedirect, and otherwise falls
 * through to the plain code.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$2 implements View.OnClickListener {
    /**
     * Static, so one value governs patching for every instance of this listener at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$2(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "01fa45eb7f844b70abf8109af4a092b4", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "01fa45eb7f844b70abf8109af4a092b4");
        }
        return new AccountLoginFragment$$Lambda$2(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "b492669d50d8f5747c7fb391efde098d", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "b492669d50d8f5747c7fb391efde098d");
        }
        return new AccountLoginFragment$$Lambda$2(fragment);
    }

    @Override
    public void onClick(View view) {
        // A one-element array: objects[0] is the clicked view, for example the tapped button, and
        // that is what a replacement receives.
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9a84a6d82bf438f336dfcabf788c58aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9a84a6d82bf438f336dfcabf788c58aa");
            return;
        }
        // Only this line touches the fragment; the listener keeps no other state.
        fragment._lambda$initEditEvent$73(view);
    }
}
