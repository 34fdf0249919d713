/*
 * Forwards a CompoundButton check change to VerifyPasswordFragment.onCreditCheckedChanged along
 * with a captured fragment, CreditAdjustInfo and int position. create fixes those three values.
 * Each later toggle adds the button and its new checked state, so the fragment learns which item
 * changed without looking it up. Both methods route through PatchProxy first so a Robust patch can
 * replace them.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPasswordCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;
    private final com.meituan.android.pay.model.bean.CreditAdjustInfo bean;
    /**
     * Index stored with the listener: a listener built for position 2 reports 2 on every toggle,
     * so it must be rebuilt if the item moves.
     */
    private final int position;

    public VerifyPasswordCheckedChangeListener(VerifyPasswordFragment fragment, com.meituan.android.pay.model.bean.CreditAdjustInfo bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    public static android.widget.CompoundButton.OnCheckedChangeListener create(VerifyPasswordFragment fragment, com.meituan.android.pay.model.bean.CreditAdjustInfo bean, int position) {
        // The int is boxed because the patch dispatch takes an Object array.
        Object[] objArr = {fragment, bean, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0de1c8230d4c62ce7cae1820801c10b", 4611686018427387904L)) {
            return (android.widget.CompoundButton.OnCheckedChangeListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0de1c8230d4c62ce7cae1820801c10b");
        }
        VerifyPasswordCheckedChangeListener verifyPasswordCheckedChangeListener = new VerifyPasswordCheckedChangeListener(fragment, bean, position);
        return verifyPasswordCheckedChangeListener;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // The boolean is boxed as a Byte, 1 for checked and 0 for unchecked, only for the patch
        // argument array; the fragment receives the original isChecked.
        Object[] objArr = {buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9906808498303e23615cc14f0968b8f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9906808498303e23615cc14f0968b8f8");
        } else {
            VerifyPasswordFragment.onCreditCheckedChanged(this.fragment, this.bean, this.position, buttonView, isChecked);
        }
    }
}
