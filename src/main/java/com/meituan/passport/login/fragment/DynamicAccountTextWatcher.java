/*
 * Passes each text change from a PassportEditText to the DynamicAccountLoginFragment's
 * onAccountTextChanged, handing over the same Editable.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountTextWatcher implements PassportEditText.TextChangeListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DynamicAccountLoginFragment fragment;

    public DynamicAccountTextWatcher(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(Editable s) {
        // When PatchProxy reports support for this call, accessDispatch receives the Editable and
        // the method returns early, so the fragment is not told of the change; both calls must use
        // the same key string.
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2bea70bc28b02291e52ab2d87a97e68e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2bea70bc28b02291e52ab2d87a97e68e");
            return;
        }

        fragment.onAccountTextChanged(s);
    }

}
