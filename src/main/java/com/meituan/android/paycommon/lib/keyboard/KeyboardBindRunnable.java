/*
 * Wraps a keyboard and a text field in a Runnable whose run shows that keyboard for that field
 * through KeyboardBinder.bind, so the binding can be done later by whatever runs it.
 */
package com.meituan.android.paycommon.lib.keyboard;

import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardBindRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final KeyboardProvider keyboard;
    private final EditText editText;

    public KeyboardBindRunnable(KeyboardProvider keyboard,
                                EditText editText) {
        this.keyboard = keyboard;
        this.editText = editText;
    }

    public static Runnable create(KeyboardProvider keyboard,
                                  EditText editText) {
        // When PatchProxy.isSupport returns true, the Runnable returned by
        // PatchProxy.accessDispatch is used instead of a new instance, and the same guard in run
        // skips the bind.
        if (PatchProxy.isSupport(new Object[]{keyboard, editText}, null, changeQuickRedirect, true, "f30713b8e206d8aad77be96ef4521607", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{keyboard, editText}, null, changeQuickRedirect, true, "f30713b8e206d8aad77be96ef4521607");
        }

        return (new KeyboardBindRunnable(keyboard, editText));
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10f77efac9743b5590cd5d0026818381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10f77efac9743b5590cd5d0026818381");
            return;
        }
        // The two-argument bind does nothing when either reference is null, so a Runnable built
        // from nulls runs without error.
        KeyboardBinder.bind(keyboard, editText);
    }
}
