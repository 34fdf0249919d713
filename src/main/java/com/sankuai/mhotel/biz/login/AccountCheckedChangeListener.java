/*
 * Relays a compound button's checked-state change to
 * EPassportAccountLoginFragment.onPasswordVisibilityChanged, passing the button and the new state
 * unchanged. Before forwarding, it asks PatchProxy whether a patch covers this method. If one
 * does, accessDispatch runs instead and the fragment is not called.
 */
package com.sankuai.mhotel.biz.login;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportAccountLoginFragment fragment;

    public AccountCheckedChangeListener(EPassportAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array, so a checked
        // state of true is sent as 1.
        Object[] os = {compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = AccountCheckedChangeListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "688c5d01c64c30106806244237060e38",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "688c5d01c64c30106806244237060e38");
            return;
        }
        fragment.onPasswordVisibilityChanged(compoundButton, isChecked);
    }
}
