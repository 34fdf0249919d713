/*
 * Forwards a DialogInterface click, together with the held VerifyPasswordFragment, the dialog and
 * the button code which, to the static onNeutralClick. The static create and the instance onClick
 * each ask PatchProxy first, via the static changeQuickRedirect, whether a redirect handles the
 * call. They build the listener or forward the click only when it does not.
 */
package com.meituan.android.pay.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordNeutralListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;

    public PasswordNeutralListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null receiver with the true flag tells PatchProxy this is the static factory, not an
     * instance method.
     */
    public static DialogInterface.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "980f60666d970f4be646713059624fc1", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "980f60666d970f4be646713059624fc1");
        }
        return new PasswordNeutralListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c6c590a9351dfd6b5628d8af5a3b4cd", 4611686018427387904L)) {
            // Returning right after the dispatch keeps onNeutralClick from also running for the
            // same click.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c6c590a9351dfd6b5628d8af5a3b4cd");
            return;
        }
        VerifyPasswordFragment.onNeutralClick(this.fragment, dialog, which);
    }
}
