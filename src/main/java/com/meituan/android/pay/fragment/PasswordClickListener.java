/*
 * Turns a tap on a View into a call to the static VerifyPasswordFragment.onPasswordClick with the
 * held fragment and the view. The factory create and onClick each route through PatchProxy first,
 * keyed by the shared static changeQuickRedirect and a per-method identifier string. They reach
 * their plain code only when that check fails.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held for the listener's lifetime, so the fragment stays reachable as long as a view keeps
     * this listener.
     */
    private final VerifyPasswordFragment fragment;

    public PasswordClickListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a2bb2900c4ad101853c41ef8701c37fe", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a2bb2900c4ad101853c41ef8701c37fe");
        }
        return new PasswordClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3939404912d54198e4bff64bf3b2f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3939404912d54198e4bff64bf3b2f4e");
            return;
        }
        // The click is only forwarded; the static handler receives the fragment as an explicit
        // first argument.
        VerifyPasswordFragment.onPasswordClick(this.fragment, v);
    }
}
