/*
 * Hands touch events to the captured EPassportFormEditText's onTouch and returns its answer, so
 * that method decides whether the event counts as consumed.
 */
package com.sankuai.mhotel.biz.login;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FormEditTextTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportFormEditText editText;

    public FormEditTextTouchListener(EPassportFormEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Robust hot-patch hook
        Object[] args = {v, event};
        ChangeQuickRedirect redirect = FormEditTextTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f7b1305f864e71057a256b99ef56970",
                4611686018427387904L)) {
            // On a redirect, its result cast to Boolean becomes the return value and onTouch is
            // not called; the same key string goes to both PatchProxy calls.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5f7b1305f864e71057a256b99ef56970");
        }
        return editText.onTouch(v, event);
    }
}
