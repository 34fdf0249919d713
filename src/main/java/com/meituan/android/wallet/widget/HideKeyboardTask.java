/*
 * Runnable that onFocusChange posts on a new Handler when the widget gains focus without a custom
 * keyboard index. Because it is posted, run executes after the focus callback has returned, and
 * then calls the static performHideSoftKeyboard bridge, which invokes the widget's private
 * hideSoftKeyboard.
 */
package com.meituan.android.wallet.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HideKeyboardTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The widget to act on; each task is bound to one widget.
     */
    private final EditTextWithClearButton button;

    public HideKeyboardTask(EditTextWithClearButton button) {
        this.button = button;
    }

    public static Runnable createHideKeyboardTask(EditTextWithClearButton button) {
        if (PatchProxy.isSupport(new Object[]{button}, null, changeQuickRedirect, true, "a923bbf4313f2072b25515695b3d428d", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{button}, null, changeQuickRedirect, true, "a923bbf4313f2072b25515695b3d428d");
        }
        return new HideKeyboardTask(button);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cbe53f57de2d71cf5c8b756084424ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cbe53f57de2d71cf5c8b756084424ea");
        } else {
            // Goes through the static bridge because hideSoftKeyboard is private to the widget.
            EditTextWithClearButton.performHideSoftKeyboard(button);
        }
    }
}
