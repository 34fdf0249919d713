/*
 * Relays a view's focus gains and losses to the captured EPassportFormEditText's onFocusChanged,
 * with the view and the new focus state.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FormEditTextFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportFormEditText editText;

    public FormEditTextFocusListener(EPassportFormEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        // Robust hot-patch hook
        Object[] args = {v, Byte.valueOf(isFocus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = FormEditTextFocusListener.changeQuickRedirect;
        // isFocus travels in the argument array as Byte 1 when focused and 0 when not; an accepted
        // redirect handles the event and onFocusChanged is not called.
        if (PatchProxy.isSupport(args, this, redirect, false, "4ef14cf596330b9fc24189e252bbac0a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ef14cf596330b9fc24189e252bbac0a");
            return;
        }
        editText.onFocusChanged(v, isFocus);
    }
}
