/*
 * Forwards focus changes from an EditTextWithClearAndHelpButton to
 * SimpleBankInfoItem.handleFocusChange, along with a SimpleBankInfoItem and a String captured at
 * creation. Both captured values are final, so every focus event on a given listener reaches
 * handleFocusChange with the same item and text.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import android.view.View;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SimpleFocusChangeListener implements EditTextWithClearAndHelpButton.OnFocusChangedListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final SimpleBankInfoItem simpleItem;
    /**
     * Fixed when create is called; it is not read again from the view on each focus change.
     */
    private final String text;

    public SimpleFocusChangeListener(SimpleBankInfoItem simpleItem, String text) {
        this.simpleItem = simpleItem;
        this.text = text;
    }

    public static EditTextWithClearAndHelpButton.OnFocusChangedListener create(SimpleBankInfoItem simpleItem, String text) {
        if (PatchProxy.isSupport(new Object[]{simpleItem, text}, null, changeQuickRedirect, true, "7fbbc916a44339dbe7bc29ec197aed7b", 4611686018427387904L)) {
            return (EditTextWithClearAndHelpButton.OnFocusChangedListener) PatchProxy.accessDispatch(new Object[]{simpleItem, text}, null, changeQuickRedirect, true, "7fbbc916a44339dbe7bc29ec197aed7b");
        }
        return new SimpleFocusChangeListener(simpleItem, text);
    }

    @Override // com.meituan.android.pay.widget.EditTextWithClearAndHelpButton.OnFocusChangedListener
    public void onFocusChanged(View view, boolean hasFocus) {
        // The boolean goes to PatchProxy as a Byte, 1 for gained focus and 0 for lost, because the
        // argument array holds objects.
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2c78baea7194724e6057d8399ed937d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2c78baea7194724e6057d8399ed937d4");
        } else {
            // The order is the item and captured text, then the view and focus flag from the
            // event.
            SimpleBankInfoItem.handleFocusChange(this.simpleItem, this.text, view, hasFocus);
        }
    }
}
