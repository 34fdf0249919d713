/*
 * Wraps a keyboard-hiding call as a Runnable, so that it can be posted and run later with the
 * input method manager and edit text it was built with.
 */
package com.meituan.passport.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are fixed at construction, so every run hides the keyboard for the same view.
     */
    private final InputMethodManager inputMethodManager;
    private final EditText editText;

    public KeyboardHideTask(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        // A registered patch for run takes over completely, and the early return skips the default
        // hide.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bef675cb244433b15200ac8630a32006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bef675cb244433b15200ac8630a32006");
            return;
        }
        // Delegates to Utils.hideSoftInput with the stored pair; no null check is made here.
        Utils.hideSoftInput(inputMethodManager, editText);
    }
}
