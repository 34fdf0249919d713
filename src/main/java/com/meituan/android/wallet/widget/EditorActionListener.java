/*
 * Adapts TextView.OnEditorActionListener to the widget: initClearButton installs one through
 * createEditorActionListener, and each editor action is forwarded via the static
 * performEditorAction bridge to the widget's private handleEditorAction. The return value passed
 * back to TextView is whatever that method returns, so the listener keeps no state beyond the
 * widget it was built for.
 */
package com.meituan.android.wallet.widget;

import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The widget whose private handler receives every action; fixed at construction.
     */
    final private EditTextWithClearButton button;

    public EditorActionListener(EditTextWithClearButton button) {
        this.button = button;
    }

    public static TextView.OnEditorActionListener createEditorActionListener(EditTextWithClearButton button) {
        if (PatchProxy.isSupport(new Object[]{button}, null, changeQuickRedirect, true, "7ee1d128ddb996f871311d8a30bae559", 4611686018427387904L)) {
            return (TextView.OnEditorActionListener) PatchProxy.accessDispatch(new Object[]{button}, null, changeQuickRedirect, true, "7ee1d128ddb996f871311d8a30bae559");
        }
        return new EditorActionListener(button);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, "437433e5015fb48f3d2dc8e89d3eeaba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, "437433e5015fb48f3d2dc8e89d3eeaba")).booleanValue();
        }
        // Returning true tells TextView the action was handled.
        return EditTextWithClearButton.performEditorAction(button, v, actionId, event);
    }
}
