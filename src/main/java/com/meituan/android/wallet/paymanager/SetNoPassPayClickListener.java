/*
 * Adapts a SetNoPassPayFragment to View.OnClickListener, so a click hands the fragment and the
 * clicked view to the static SetNoPassPayFragment.submitFeedbackFor. Both create and onClick check
 * Robust for a replacement first. A loaded patch can therefore change either the listener that is
 * built or what a click does.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetNoPassPayClickListener implements View.OnClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    private final SetNoPassPayFragment fragment;

    public SetNoPassPayClickListener(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c1428a7a7438711f757ed5847914c81", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c1428a7a7438711f757ed5847914c81");
        }
        return new SetNoPassPayClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This is an instance call, so the listener itself is the receiver and the flag is false;
        // when a patch handles the click, the forward below is skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fdc54491cf84a6bdb8805ff1731b8cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fdc54491cf84a6bdb8805ff1731b8cb");
            return;
        }
        SetNoPassPayFragment.submitFeedbackFor(this.fragment, view);
    }
}
