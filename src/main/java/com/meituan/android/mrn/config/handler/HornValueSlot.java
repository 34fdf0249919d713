/*
 * Gives a config handler a slot that records a Horn key and a field name; because getValueSlot
 * returns the object itself, a handler typed on this class gets both values straight from the slot
 * it is given.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornValueSlot extends ValueSlotWithHandler<HornValueSlot> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mHornKey;
    private String mField;

    public HornValueSlot(IConfigHandler<HornValueSlot> handler, String hornKey, String field) {
        super(handler);
        // When PatchProxy reports support for this signature, the call is dispatched through it
        // and returns early, so the key and field below stay unset.
        if (PatchProxy.isSupport(new Object[]{handler, hornKey, field}, this, changeQuickRedirect, false, "f275766573f96e2be2edf032eb29e01c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, hornKey, field}, this, changeQuickRedirect, false, "f275766573f96e2be2edf032eb29e01c");
            return;
        }
        this.mHornKey = hornKey;
        this.mField = field;
    }

    public String getHornKey() {
        return mHornKey;
    }

    public String getField() {
        return mField;
    }

    @Override
    public HornValueSlot getValueSlot() {
        return this;
    }
}
