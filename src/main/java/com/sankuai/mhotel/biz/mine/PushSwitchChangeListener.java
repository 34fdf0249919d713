/*
 * Routes each checked-state change of a SwitchButton to the PushSettingsActivity the listener was
 * built with, passing the view and the new state to applyPushSwitch unchanged.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.themis.SwitchButton;

public final class PushSwitchChangeListener implements SwitchButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the listener's lifetime; every toggle goes to this activity.
     */
    private final PushSettingsActivity activity;

    public PushSwitchChangeListener(PushSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // com.sankuai.themis.SwitchButton.OnCheckedChangeListener
    public void onCheckedChanged(SwitchButton view, boolean checked) {
        Object[] objArr = {view, Byte.valueOf(checked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed through the hook, the patch handles the toggle and
        // applyPushSwitch is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95df93c62b5253e0b86159968b8616b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95df93c62b5253e0b86159968b8616b9");
        } else {
            this.activity.applyPushSwitch(view, checked);
        }
    }
}
