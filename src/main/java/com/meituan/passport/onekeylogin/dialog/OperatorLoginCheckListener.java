/*
 * Forwards a compound button's checked state to OperatorLoginDialogFragment.onCheckboxChanged,
 * adding the cid captured at construction so the fragment knows which carrier the change belongs
 * to.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OperatorLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String cid;
    private final OperatorLoginDialogFragment fragment;

    public OperatorLoginCheckListener(OperatorLoginDialogFragment operatorLoginDialogFragment, String str) {
        this.fragment = operatorLoginDialogFragment;
        this.cid = str;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The boolean is boxed as a Byte, 1 for checked and 0 for unchecked, only for the patch
        // argument array; the fragment still receives the raw boolean.
        Object[] objArr = {compoundButton, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63a220c66c75e82f2e0bf0e9cd6da9b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63a220c66c75e82f2e0bf0e9cd6da9b3");
            return;
        }
        this.fragment.onCheckboxChanged(this.cid, compoundButton, z);
    }
}
