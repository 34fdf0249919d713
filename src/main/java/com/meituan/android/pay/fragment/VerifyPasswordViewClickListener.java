/*
 * Sends clicks on the view it is attached to into VerifyPasswordFragment.onViewClick, passing the
 * fragment captured in create and the clicked View. Because the clicked View is forwarded, the
 * same listener can be attached to several views. PatchProxy is checked before the factory body
 * and before the click body run.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPasswordViewClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;

    public VerifyPasswordViewClickListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static android.view.View.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch with no target; a patched factory's result is returned in place of a new
        // listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e569e5f4bf07d20ec4e7894feba2ed1a", 4611686018427387904L)) {
            return (android.view.View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e569e5f4bf07d20ec4e7894feba2ed1a");
        }
        VerifyPasswordViewClickListener verifyPasswordViewClickListener = new VerifyPasswordViewClickListener(fragment);
        return verifyPasswordViewClickListener;
    }

    @Override
    public void onClick(android.view.View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49cd1801fe376c2a8457f39928763cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49cd1801fe376c2a8457f39928763cf0");
        } else {
            // The fragment is passed explicitly to the static helper, followed by the View that
            // was clicked.
            VerifyPasswordFragment.onViewClick(this.fragment, v);
        }
    }
}
