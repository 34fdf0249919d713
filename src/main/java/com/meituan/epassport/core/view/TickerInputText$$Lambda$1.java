package com.meituan.epassport.core.view;

import android.text.Editable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards every edit of the phone field to TickerInputText.onPhoneNumberChanged. It holds its
 * owner strongly for as long as the field keeps it registered.
 */
public final class TickerInputText$$Lambda$1 implements InputClearText.InputWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TickerInputText owner;

    public TickerInputText$$Lambda$1(TickerInputText tickerInputText) {
        this.owner = tickerInputText;
    }

    /**
     * Builds a new instance on each call, the same as lambdaFactory$, which is the one init uses.
     */
    private static InputClearText.InputWatcher get$Lambda(TickerInputText tickerInputText) {
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "f8e9dff6accab2b04423f655ff3191e1", 4611686018427387904L) ? (InputClearText.InputWatcher) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "f8e9dff6accab2b04423f655ff3191e1") : new TickerInputText$$Lambda$1(tickerInputText);
    }

    public static InputClearText.InputWatcher lambdaFactory$(TickerInputText tickerInputText) {
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "b688ce8392deadefa8973b41046d2f46", 4611686018427387904L) ? (InputClearText.InputWatcher) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "b688ce8392deadefa8973b41046d2f46") : new TickerInputText$$Lambda$1(tickerInputText);
    }

    @Override
    public void onChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c");
        } else {
            // The owner reads the editable's text and judges whether it is a valid number.
            this.owner.onPhoneNumberChanged(editable);
        }
    }
}
