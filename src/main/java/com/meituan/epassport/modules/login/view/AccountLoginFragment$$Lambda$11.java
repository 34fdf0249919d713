/*
 * Turns clicks into calls of AccountLoginFragment._lambda$initEditTextEvent$82 on a fixed
 * fragment. Without a replacement, lambdaFactory$ and obtain each build a fresh instance per call.
 * onClick either yields to a PatchProxy dispatch or forwards the view.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$11 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$11(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private twin of lambdaFactory$ with the same construction but its own dispatch key.
     */
    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "e82c5ccd2f87786f190b9f0098d73a01", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "e82c5ccd2f87786f190b9f0098d73a01");
        }
        return new AccountLoginFragment$$Lambda$11(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "dc782349f2871846b906fd7314451282", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "dc782349f2871846b906fd7314451282");
        }
        return new AccountLoginFragment$$Lambda$11(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$11.changeQuickRedirect;
        // When a replacement runs, the fragment method below is not called at all, so whatever it
        // does is skipped for that click.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a858981b26cf7fba9d47bc391a4fd221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a858981b26cf7fba9d47bc391a4fd221");
            return;
        }
        // The fragment field holds whatever the factory received; a null fragment would throw
        // NullPointerException here on the first unpatched click.
        fragment._lambda$initEditTextEvent$82(view);
    }
}
