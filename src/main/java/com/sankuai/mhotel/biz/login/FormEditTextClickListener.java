/*
 * Routes clicks on a view to clearText of the captured EPassportFormEditText, passing the clicked
 * view along.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FormEditTextClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportFormEditText editText;

    public FormEditTextClickListener(EPassportFormEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = FormEditTextClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c24213a7802c6a5eb59512674ac26cfb",
                4611686018427387904L)) {
            // When a redirect accepts the call, it handles the click and clearText is skipped;
            // both PatchProxy calls use the same key string.
            PatchProxy.accessDispatch(args, this, redirect, false, "c24213a7802c6a5eb59512674ac26cfb");
            return;
        }
        editText.clearText(v);

    }
}
