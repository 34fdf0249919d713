/*
 * Relays each check-state change of a SwitchButton to onPushSwitchChanged on the
 * PushSettingsActivity held since construction; a patch found through changeQuickRedirect replaces
 * that call.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.themis.SwitchButton;

public final class PushSettingsSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PushSettingsActivity activity;

    public PushSettingsSwitchListener(PushSettingsActivity pushSettingsActivity) {
        this.activity = pushSettingsActivity;
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
        // The boolean is boxed as a Byte, 1 for checked and 0 for unchecked, because patch
        // arguments travel in an Object array; switching on gives {switchButton, (byte) 1}.
        Object[] args = {switchButton, new Byte(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "95df93c62b5253e0b86159968b8616b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "95df93c62b5253e0b86159968b8616b9");
        } else {
            this.activity.onPushSwitchChanged(switchButton, checked);
        }
    }
}
