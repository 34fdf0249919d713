/*
 * Forwards a compound button's checked-state changes to the AcceleratorCardView given to the
 * constructor, passing both the button and its new state through unchanged.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AcceleratorCardCheckListener implements CompoundButton.OnCheckedChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final AcceleratorCardView card;

    public AcceleratorCardCheckListener(AcceleratorCardView card) {
        this.card = card;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean is boxed as a Byte, 1 for checked and 0 otherwise, for the PatchProxy check.
        // When that check reports a redirect, the event goes to accessDispatch and the card is not
        // called.
        if (PatchProxy.isSupport(new Object[]{buttonView,new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b6c0b5595b7633fa92081ccf2b8932dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buttonView,new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b6c0b5595b7633fa92081ccf2b8932dd");
            return;
        }
        card.onSwitchCheckedChanged(buttonView, isChecked);
    }
}
