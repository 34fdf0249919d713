/*
 * Adapts the accelerator card's two-flag switch callback to AbnormalCheckActivity, checking a
 * static patch hook before each forward.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.forms.AcceleratorCardView;

/**
 * Switch-state callback that hands both boolean flags to onOverseasSwitchChanged unchanged and
 * in the same order, on the AbnormalCheckActivity it was built with.
 */
public final class AbnormalCheckAcceleratorListener implements AcceleratorCardView.SwitchStateChangeListener {
    /**
     * When PatchProxy finds a replacement for onSwitchStateChanged in this hook, the call goes
     * there and the activity is never reached.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and never reassigned.
     */
    private final AbnormalCheckActivity activity;

    public AbnormalCheckAcceleratorListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onSwitchStateChanged(boolean z, boolean z2) {
        // PatchProxy takes an Object array, so each boolean is boxed as a Byte of 1 or 0; for
        // example, true,false becomes {1, 0}.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "908aaa8b79706277c952ca3c1fe0303d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "908aaa8b79706277c952ca3c1fe0303d");
            return;
        }
        // Reached only when no patch took the call.
        this.activity.onOverseasSwitchChanged(z, z2);
    }
}
