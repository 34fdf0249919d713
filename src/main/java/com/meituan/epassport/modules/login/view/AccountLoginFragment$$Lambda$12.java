/*
 * Forwards clicks to AccountLoginFragment._lambda$initEditTextEvent$83 on the fragment given to
 * its factory. The static changeQuickRedirect field is the one hook shared across the class.
 * onClick and both factories consult it through PatchProxy.isSupport before doing their own work,
 * and return early when PatchProxy.accessDispatch handles the call.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$12 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    /**
     * Public, so callers may also construct directly and bypass the patch check that the factories
     * perform.
     */
    public AccountLoginFragment$$Lambda$12(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "bc46b38b593c61d3eeca958c686ffc1c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "bc46b38b593c61d3eeca958c686ffc1c");
        }
        return new AccountLoginFragment$$Lambda$12(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$12.changeQuickRedirect;
        // Static context: the receiver argument is null and the flag is true, while onClick passes
        // this and false.
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "da5c38b04361a4f07f37a6ef7b1540b1", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "da5c38b04361a4f07f37a6ef7b1540b1");
        }
        return new AccountLoginFragment$$Lambda$12(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d55c50094a1f509451908891961d0124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d55c50094a1f509451908891961d0124");
            return;
        }
        // View click callbacks arrive on the Android main thread, so the fragment method is
        // invoked there.
        fragment._lambda$initEditTextEvent$83(view);
    }
}
