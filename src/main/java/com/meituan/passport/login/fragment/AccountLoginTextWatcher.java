/*
 * Passes each text change from a PassportEditText to the AccountLoginFragment's
 * onAccountTextChanged, handing over the same Editable.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginTextWatcher implements PassportEditText.TextChangeListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginTextWatcher(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(Editable s) {
        // When PatchProxy claims this call, accessDispatch receives the Editable instead and the
        // method returns, so the fragment never sees the change; both calls use the same key
        // string.
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "61c9af0708e8fc84a40539e79c6430ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "61c9af0708e8fc84a40539e79c6430ac");
            return;
        }

        fragment.onAccountTextChanged(s);
    }

}
