/*
 * Passes touch events to the captured EPassportFormEditText's onTouchOutside and returns its
 * boolean as the touch result, so the edit text decides whether the event is consumed.
 */
package com.sankuai.mhotel.biz.login;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FormEditTextClearTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportFormEditText editText;

    public FormEditTextClearTouchListener(EPassportFormEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Robust hot-patch hook
        Object[] args = {v, event};
        ChangeQuickRedirect redirect = FormEditTextClearTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5c92765ac326e33d0e0925d8f37893b",
                4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed as this listener's return
            // value, and onTouchOutside is not reached.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b5c92765ac326e33d0e0925d8f37893b");
        }
        return editText.onTouchOutside(v, event);

    }
}
