/*
 * Pairs a button label with the click listener that should run for it; both are set once in the
 * constructor and read back through the getters.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text;
    /**
     * No null check is made, so a null listener or text is stored as given.
     */
    private View.OnClickListener listener;

    public DialogButton(View.OnClickListener listener, String text) {
        Object[] objArr = {listener, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes this call, the fields stay unset and the constructor returns early.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b22c7837d3f2f7f1f22ff3f70070d830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b22c7837d3f2f7f1f22ff3f70070d830");
            return;
        }
        this.text = text;
        this.listener = listener;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public String getText() {
        return text;
    }
}
